/*
 * Screen for adding a department, built from the gz_activity_entp_add_dep layout, whose one
 * action, the submit click, only shows the short dev tip.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 新增部门
 */
@EActivity(R.layout.gz_activity_entp_add_dep)
public class AddDepActivity extends BaseActivity {

    final String TAG = getClass().getName();
    @Bean
    Tip tip;

    @Click
    void submitClicked() {
        tip.ShowShort(R.string.dev);
    }

}
