/*
 * Shows the admin home screen: once the views are bound, it reads the stored admin account, shows
 * its name and email, and registers this device's push channel for that account. The logout menu
 * item stops push, clears stored data and restarts the dispatch screen in a fresh task. Each
 * option tile opens the matching management screen.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.gzy.Constant;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.AdmAccount;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.utils.baidu.BDUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * Description : 管理员页面
 */
@EActivity(R.layout.gz_activity_admin)
@OptionsMenu(R.menu.gz_menu_logout)
public class AdminActivity extends BaseActivity {
    /**
     * Admin account read from persistent storage in init; both the labels and the push binding
     * read it, so it must be loaded before either runs.
     */
    private AdmAccount account;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView nickNm, grade;
    @Bean
    Tip tip;
    @Bean
    GZPersistent persistent;
    @Bean
    GZService service;

    @AfterViews
    void init() {
        enableGoback(false, -1);
        account = persistent.getAdmInfo();
        updateAdm();
        bindAccount();
    }

    private void updateAdm() {
        nickNm.setText(account.getUser_truename());
        grade.setText(account.getUser_email());
    }

    /**
     * JSON body for device binding: user id, account type, push channel id (the only quoted value)
     * and teltype, which bindAccount fills with 0.
     */
    private static final String FORMAT_BIND_DEVICE = "{\"userid\":%d, \"usertype\":%d, \"channleid\":\"%s\", \"teltype\":%d}";

    private void bindAccount() {
        String channelid = BDUtils.getChannelId(context);
        // Without a push channel id, nothing is bound and push is not resumed; bindAccount runs
        // only from init, so the next attempt comes on a later init.
        if (!TextUtils.isEmpty(channelid)) {
            String info = String.format(FORMAT_BIND_DEVICE, account.getUser_id(), Constant.ACCOUNT_ADM, channelid, 0);
            service.onBindDevice(info);
            // Push may have been stopped by the logout action, so it is resumed here once the
            // device is bound to this account.
            if (!PushManager.isPushEnabled(context)) {
                PushManager.resumeWork(context);
            }
        }
    }

    @OptionsItem
    void action(MenuItem item) {
        if (PushManager.isPushEnabled(context)) {
            PushManager.stopWork(context);
        }
        // Stored data is cleared before the dispatch screen starts; NEW_TASK together with
        // CLEAR_TASK starts that screen in a fresh task and removes this one, so Back cannot
        // return to it.
        persistent.clearAll();
        DispatchActivity_.intent(context).isReDispatch(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Click({R.id.entpMgr, R.id.jobMgr, R.id.studentMgr, R.id.studentRecommend, R.id.statistics, R.id.studentQuite})
    void optionClicked(View view) {
        switch (view.getId()) {
            case R.id.jobMgr://职位管理
                EntpJobsListActivity_.intent(context).start();
                break;
            case R.id.entpMgr://企业管理
                EntListActivity_.intent(context).start();
                break;
            case R.id.studentMgr://学生管理
                // Student management and student quit review open the same search screen; only
                // optionType tells them apart.
                SearchAdmActivity_.intent(context).optionType(SearchAdmActivity.OPTION_MANAGE).start();
                break;
            case R.id.studentRecommend://学生推荐
                JobListActivity_.intent(context).start();
                break;
            case R.id.statistics://统计
                // The report path is appended to the configured site URL as is, with no separator
                // added.
                String url = GZ.Config.getSite_url() + "job/report_student.php";
                H5ShowActivity_.intent(context).title("管理员统计").url(url).type(H5ShowActivity.MENU_TYPE_NULL).start();
                break;
            case R.id.studentQuite://学生退校
                SearchAdmActivity_.intent(context).optionType(SearchAdmActivity.OPTION_QUIT_JUDGE).start();
                break;
        }
    }
}
