/*
 * Shows a fixed layout and adds no behavior to BaseFragment.
 */
package com.evdera.xddgzy.gzy.ui.student.fragment;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.gz_fragment_student_recordout)
public class FrmRecordOut extends BaseFragment {
}
