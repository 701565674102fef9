/*
 * Collects a student number and password on a screen with a toolbar title. Tapping the login
 * button checks only that both fields are filled. A blank field shows a short tip and keeps the
 * screen open. Otherwise the activity finishes without any further use of the entered values.
 */
package com.evdera.xddgzy.ui.edu;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_account_auth)
public class EduLoginActivity extends BaseActivity {

    @Extra
    Integer type;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText account;
    @ViewById
    EditText paswd;
    @ViewById
    Button login;

    @Bean
    Tip tip;

    @AfterViews
    void init() {
        // The title is the activity's own, which the toolbar's title view shows.
        setSupportActionBar(toolbar);
        setTitle("登录教务系统");
        // The navigation icon and click listener are set on the toolbar after it has become the
        // action bar.
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);
    }

    @Click
    void login() {
        String accoutStr = account.getText().toString();
        String pswStr = paswd.getText().toString();

        // TextUtils.isEmpty treats null and an empty string alike. A field of only spaces counts
        // as filled, because the text is not trimmed.
        if (TextUtils.isEmpty(accoutStr) || TextUtils.isEmpty(pswStr))
            tip.ShowShort("请完整填写学号和密码");
        else
            finish();
    }
}
