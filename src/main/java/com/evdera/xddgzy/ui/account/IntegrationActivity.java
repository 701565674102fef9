/*
 * Shows point totals taken straight from the total and today extras, with no loading of its own.
 */
package com.evdera.xddgzy.ui.account;

import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * My points: the total and what today added.
 */
@EActivity(R.layout.activity_integration)
public class IntegrationActivity extends BaseActivity {
    /**
     * When the caller passes no extra, the int field keeps its default of 0 and the screen shows 0
     * points.
     */
    @Extra
    int total;
    @Extra
    int today;
    @ViewById
    TextView integralTotal;
    @ViewById
    TextView integralToday;

    @AfterViews
    void init() {
        setTitle("我的积分");
        integralTotal.setText(total + "积分");
        integralToday.setText("今日获得" + today + "积分");
    }
}
