/*
 * Screen that only shows the gz_activity_student_quit layout and adds no behavior of its own.
 */
package com.evdera.xddgzy.gzy.ui.student;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.gz_activity_student_quit)
public class QuitActivity extends BaseActivity {
}
