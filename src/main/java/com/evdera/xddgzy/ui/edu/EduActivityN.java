/*
 * Shows the education-system home screen with a header, an inline login panel and a module list.
 * init fills the header for a logged-in user, then registers this activity as listener of both the
 * auth view and the module list before asking the list for its data. Every module choice goes
 * through gotoIntent, which opens the password panel while logged out and starts the intent once
 * logged in. The back key closes an open password panel before normal back handling.
 */
package com.evdera.xddgzy.ui.edu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.edu.view.EduAuthView;
import com.evdera.xddgzy.ui.edu.view.EduModuleRecyclerView;
import com.evdera.xddgzy.ui.edu.view.ModuleRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edu_new)
public class EduActivityN extends BaseActivity implements EduAuthView.AuthResultLitener, ModuleRecyclerView.OnGoIntentListener {

    @ViewById
    Toolbar toolbar;

    @Bean
    Personal personal;
    @Bean
    GZService service;
    @Bean
    Tip tip;
    @ViewById
    EduAuthView authView;
    @ViewById
    EduModuleRecyclerView eduModuleView;
    @ViewById
    ViewGroup headPanel;
    @ViewById
    View infoPanel;
    @ViewById
    View userPanel;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView name;
    @ViewById
    TextView detail;

    /**
     * Holds the last intent started while logged in; it is assigned only in that branch of
     * gotoIntent.
     */
    private Intent willGoIntent;

    @AfterViews
    void init() {

        updateHeader();
        authView.setOnAuthListener(this);
        eduModuleView.setOnGoIntentListener(this);
        eduModuleView.getModulData();
    }

    @Override
    public void onAuthResult(boolean succ) {
        // The message is shown only when the login failed.
        if (!succ)
            tip.ShowShort("查无此账号！");
    }

    private void updateHeader() {
        // Runs only from init. A logged-out user keeps the layout's default header. Otherwise
        // infoPanel is removed and userPanel shown with a fixed name, class text and avatar.
        if (personal.isEduLogin()) {
            headPanel.removeView(infoPanel);
            userPanel.setVisibility(View.VISIBLE);

            name.setText("测试账号");
            detail.setText("三年一班\r" +
                    "\r" +
                    "电子信息工程专业");
            ImageLoader.getInstance().displayImage("http://f.hiphotos.baidu.com/image/pic/item/4a36acaf2edda3cce9fe6c2003e93901213f929c.jpg", avatar, roundOptions);
        }
    }

    @Override
    public void gotoIntent(Intent intent) {
        // While logged out the chosen intent is not kept, so after logging in the user must pick
        // the module again.
        if (!personal.isEduLogin()) {
            authView.showPSWPanel();
        } else {
            willGoIntent = intent;
            if (personal.isEduLogin() && willGoIntent != null)
                startActivity(willGoIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //隐藏输入框
        if (keyCode == KeyEvent.KEYCODE_BACK && authView.isShowing()) {
            authView.hidePSWPanel();
            // Returning true consumes the back press, so only the panel closes and the activity
            // stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
