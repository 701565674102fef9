/*
 * Shows the about screen; after the views bind it sets the title, which BaseActivity mirrors into
 * the toolbar's title view when one is present.
 */
package com.evdera.xddgzy.ui;

import android.support.v7.widget.Toolbar;

import com.evdera.xddgzy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void init() 
    {
        setTitle("关于我们");
    }
}
