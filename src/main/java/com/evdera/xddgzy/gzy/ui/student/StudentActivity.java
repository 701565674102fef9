/*
 * Student home screen: on creation it loads the cached student account, shows its name, requests
 * the job-state condition if none is cached, and binds the device to the Baidu push service with
 * tags derived from the account. The menu item logs out by removing push tags, stopping push,
 * clearing persisted data and restarting the dispatch screen as a fresh task. Each grid button
 * opens either a native screen or a web page whose URL joins the configured site URL with a
 * per-student path.
 */
package com.evdera.xddgzy.gzy.ui.student;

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
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.utils.baidu.BDUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * 学生资源
 */
@EActivity(R.layout.gz_activity_student)
@OptionsMenu(R.menu.gz_menu_logout)
public class StudentActivity extends BaseActivity {

    private static final String FORMAT_REQUEST1 = "{\"Studentid\":%d}";
    /**
     * Body for the job-state condition request; the %d receives the current time in milliseconds,
     * giving for example {"time":1234}.
     */
    private static final String FORMAT_REQUEST = "{\"time\":%d}";
    /**
     * Body for device binding; every %d needs an integral argument (base id, account type, and 0
     * for teltype), otherwise String.format throws IllegalFormatConversionException.
     */
    private static final String FORMAT_BIND_DEVICE = "{\"userid\":%d, \"usertype\":%d, \"channleid\":\"%s\", \"teltype\":%d}";

    /**
     * Push tag patterns; the major, department and graduation-year tags carry the graduation year,
     * so cohorts of the same major or department get separate tags.
     */
    private static final String TAG_CLASS = "class_%s";
    private static final String TAG_MAJOR = "major_%s_%s";
    private static final String TAG_DEP = "dep_%s_%s";
    private static final String TAG_GRAD_YEAR = "gradyear_%s";


    @ViewById
    ImageView avatar;
    @ViewById
    TextView nickNm;
    @ViewById
    TextView grade;

    @Bean
    GZPersistent persistent;
    @Bean
    Tip tip;

    @Bean
    GZService service;

    /**
     * Loaded in init before anything else reads it; every helper and click handler dereferences
     * it.
     */
    private StudentAccount account;

    private String reqStr;

    private String reqRequestStr;

    /**
     * Runs once the generated subclass has injected the views and beans; account must be read
     * first because updateStudent and bindAccount both use it.
     */
    @AfterViews
    void init() {
        account = persistent.getStudentInfo();
        updateStudent();

        getJobStateCondition();

        bindAccount();
    }

    /**
     * Bound to the menu item whose id matches the method name, and logs the student out.
     */
    @OptionsItem
    void action(MenuItem item) {
        // Stored tags are deleted while push is still running, before stopWork is called below.
        boolean hasTags = BDUtils.hasSetTags(context);
        if (hasTags) {
            List<String> oldTags = BDUtils.getTagsList(context);
            PushManager.delTags(context, oldTags);
        }
        if (PushManager.isPushEnabled(context)) {
            PushManager.stopWork(context);
        }
        persistent.clearAll();
        // The clear-task and new-task flags empty the back stack, so Back cannot return to this
        // screen after logout.
        DispatchActivity_.intent(context).isReDispatch(true).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    /**
     * Sends the request only when no condition is cached, so repeated calls from init and the
     * check-in button do nothing once one is stored.
     */
    private void getJobStateCondition() {
        if (persistent.getJobStateCondition() == null) {
            reqStr = String.format(FORMAT_REQUEST, System.currentTimeMillis());
            service.jobStateCondition(reqStr);
        }
    }

    /**
     * Does nothing until the push service has produced a channel id; a null or empty id skips
     * binding, tagging and resuming push.
     */
    private void bindAccount() {
        String channelid = BDUtils.getChannelId(context);
        if (!TextUtils.isEmpty(channelid)) {
            String info = String.format(FORMAT_BIND_DEVICE, account.getBase_id(), Constant.ACCOUNT_STUDENT, channelid, 0);
            service.onBindDevice(info);
            boolean hasTags = BDUtils.hasSetTags(context);
            String tagClass = String.format(TAG_CLASS, account.getClass_id());
            List<String> newTags;
            // Only the class tag is compared: if it is already present the stored tags are kept
            // unchanged, otherwise all of them are replaced with a freshly built set.
            if (hasTags) {
                List<String> oldTags = BDUtils.getTagsList(context);
                if (!oldTags.contains(tagClass)) {
                    PushManager.delTags(context, oldTags);
                    newTags = buildStudentTags();
                    PushManager.setTags(context, newTags);
                    PushManager.listTags(context);
                }
            } else {
                newTags = buildStudentTags();
                PushManager.setTags(context, newTags);
            }
            //激活模块
            if (!PushManager.isPushEnabled(context)) {
                PushManager.resumeWork(context);
            }
        }
    }

    /**
     * Builds four tags in a fixed order; for example class 7, major 3, department 5 and grad year
     * 15 give class_7, major_3_15, dep_5_15 and gradyear_15.
     */
    private List<String> buildStudentTags() {
        String tagClass = String.format(TAG_CLASS, account.getClass_id());
        String tagMajor = String.format(TAG_MAJOR, account.getMajor_id(), account.getClass_gradyear());
        String tagDep = String.format(TAG_DEP, account.getDep_id(), account.getClass_gradyear());
        String tagGrad = String.format(TAG_GRAD_YEAR, account.getClass_gradyear());
        List<String> newTags = new ArrayList<>();
        newTags.add(tagClass);
        newTags.add(tagMajor);
        newTags.add(tagDep);
        newTags.add(tagGrad);
        return newTags;
    }

    private void updateStudent() {
        nickNm.setText(account.getBase_name());
        grade.setText(account.getBase_email());
    }

    /**
     * One handler serves all twelve buttons; web pages open in H5ShowActivity with a title and
     * menu type, the others open native screens.
     */
    @Click({R.id.judge, R.id.mySearch, R.id.myResume, R.id.myRecommend,
            R.id.myCollect, R.id.myPost, R.id.myRecord, R.id.myMsg,
            R.id.myFile, R.id.checkIn, R.id.myWorkRecord, R.id.myQuit})
    void optionClicked(View view) {
        switch (view.getId()) {
            // This page uses a fixed absolute URL instead of the configured site URL.
            case R.id.judge:
                // 1,资格审查,
                H5ShowActivity_.intent(context)
                        .url("http://www.campus-portal.example/xdd/graduates-audit-review.html")
                        .title("毕业生资格审查")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.mySearch:
                // 2,我的查询, 即毕业生查询,
                SearchStudentActivity_.intent(context).start();
                break;
            case R.id.myResume:
                // 3,我的简历
                String url = GZ.Config.getSite_url() + String.format("job/resume.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(url)
                        .type(H5ShowActivity.MENU_TYPE_RQ)
                        .title(account.getBase_name())
                        .start();
                break;
            // No break here: myRecommend falls through, so both it and myCollect open the
            // recommended-units page.
            case R.id.myRecommend:
                // 4,我的推荐
            case R.id.myCollect:
                // 5,我的收藏
                String urlRecommend = GZ.Config.getSite_url() + String.format("job/recommend.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(urlRecommend)
                        .title("我的推荐单位")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.myPost:
                // 6,我的面试通知
                String urlNotice = GZ.Config.getSite_url() + String.format("job/interview-notice.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(urlNotice)
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .title("我的面试通知")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.myRecord:
                // 7,求职记录
                String urlRecord = GZ.Config.getSite_url() + String.format("job/employment-record.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(urlRecord)
                        .title("求职记录")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.myMsg:
                // 8,个人短息
                MsgListActivity_.intent(context).start();
                break;
            case R.id.myFile:
                // 9,我的档案
                String urlProfile = GZ.Config.getSite_url() + String.format("job/archives-review.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(urlProfile)
                        .title("我的档案")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.checkIn:
                // 10,就业推荐
                getJobStateCondition();
                JobStateActivity_.intent(context).start();
                break;
            case R.id.myWorkRecord:
                // 11,就业历史
                String urlWorkRecord = GZ.Config.getSite_url() + String.format("job/work-history.php?userid=%s", account.getBase_id());
                H5ShowActivity_.intent(context)
                        .url(urlWorkRecord)
                        .title("就业历史")
                        .type(H5ShowActivity.MENU_TYPE_NULL)
                        .start();
                break;
            case R.id.myQuit:
                // 12,退就业推荐
                QuitActivity_.intent(context).start();
                break;
        }
    }
}
