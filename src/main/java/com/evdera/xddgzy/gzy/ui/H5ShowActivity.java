/*
 * Shows a web page from the url extra in a WebView with pull-to-refresh, plus one toolbar action
 * whose label and target depend on the type extra. The ext extra carries the object that action
 * passes on, cast to the class that matches the type. Utils.buildWebView reports page progress,
 * titles and link loads back through the listener methods. Links open either in another app, for a
 * few URI schemes, or in a new instance of this activity, so the current page is never replaced.
 * For the resume type, the action posts ext through GZService and matches the ResultTmp reply in
 * onEventMainThread.
 */
package com.evdera.xddgzy.gzy.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.admin.SearchAdmActivity;
import com.evdera.xddgzy.gzy.ui.admin.SearchAdmActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.enterprise.EditJobInfoActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.GzReg1Activity_;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.student.RecordEditActivity_;
import com.evdera.xddgzy.gzy.ui.student.entity.SubmitResumeItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 加载一个H5页面<BR>
 *
 * <B>简介</B>：<BR>
 * 该activity只是加载一个H5页面<BR>
 * <BR>
 * <B>示例</B>：<BR>
 * <p/>
 * H5ShowActivity_.intent(context).title("新闻内容").url("url").subtitle("示例").start();<BR>
 * 仅需要传入url即可；其他参数有： title,subtitle<BR>
 */
@EActivity(R.layout.gz_activity_h5)
@OptionsMenu(R.menu.gz_menu_action1)
public class H5ShowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Utils.WebviewStateListener {

    /**
     * Values for the type extra. They select both the action label, set in onWindowFocusChanged,
     * and what the action does, in action().
     */
    public static final int MENU_TYPE_NULL = 1000;
    public static final int MENU_TYPE_RECOMMEND = 1001;
    public static final int MENU_TYPE_JOB_EDIT = 1002;
    public static final int MENU_TYPE_ENTPINFO_EDIT = 1003;
    public static final int MENU_TYPE_STUDENT_RESUME = 1004;
    public static final int MENU_TYPE_STUDENT_RECORD_EDITE = 1005;
    public static final int MENU_TYPE_RQ = 1006;
    public static final int MENU_TYPE_ENTP_NOTICE_STUDENT = 1007;
    public static final int MENU_TYPE_STUDENT_ADD_JOBHISTORY = 1008;

    /**
     * Wraps the Jackson-serialized object. For example, {"id":5} becomes {"clientData":{"id":5}}.
     */
    private static final String FORMAT_REQUEST_RECOMMEND = "{\"clientData\":%s}";
    @Bean
    Tip tip;
    @Extra
    String url;
    @Extra
    String title;
    @Extra
    String subtitle;
    @Extra
    int type;
    /**
     * Cast to JobInfoItem, EnterpriseInfo or SubmitResumeItem, depending on type. It must match
     * the type, or the cast in action() fails.
     */
    @Extra
    java.io.Serializable ext;
    @OptionsMenuItem
    MenuItem action;
    @ViewById
    WebView webview;
    @ViewById
    SwipeRefreshLayout swipeLayout;
    @ViewById
    View empty;

    @AfterViews
    void init() {
        setTitle(title);
        setSubTitle(subtitle);
        Utils.buildWebView(webview, this);
        swipeLayout.setOnRefreshListener(this);
        webview.loadUrl(url);
    }

    @Override
    public void OnTitle(String title) {
        // The page's own title is used only when the caller passed no title extra.
        if (TextUtils.isEmpty(this.title)) {
            setTitle(title);
        }
    }

    @Override
    public void onReceivedError() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveding() {
        // Avoids restarting the refresh indicator while it is already showing.
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onReceivedDone() {
        swipeLayout.setRefreshing(false);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onLoad(String url) {
        // These schemes go to an external app, and only if some activity can handle the intent.
        // Otherwise the link is ignored.
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("mqqwpa:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (Utils.isIntentExisting(context, intent)) {
                startActivity(intent);
            }
        } else {
            // Company review pages open with MENU_TYPE_RQ, so their action shows a QR code of that
            // page's URL. Every other link opens with no action.
            if (url.contains("job/company-review.php?com_regid=")) {
                H5ShowActivity_.intent(context).title("企业信息").url(url).type(MENU_TYPE_RQ).start();
            } else {
                H5ShowActivity_.intent(context).title("页面信息").url(url).type(MENU_TYPE_NULL).start();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the URL first passed in, not the page the user has navigated to inside the
        // WebView.
        webview.loadUrl(url);
    }

    @OptionsItem
    void action(MenuItem item) {
        // MENU_TYPE_NULL, MENU_TYPE_ENTP_NOTICE_STUDENT and any other type have no case here, so
        // the action does nothing for them.
        switch (type) {
            case MENU_TYPE_RECOMMEND:
                SearchAdmActivity_.intent(context).info((JobInfoItem) ext).optionType(SearchAdmActivity.OPTION_RECOMMEND).start();
                break;
            case MENU_TYPE_JOB_EDIT:
                EditJobInfoActivity_.intent(context).start();
                break;
            case MENU_TYPE_ENTPINFO_EDIT:
                GzReg1Activity_.intent(context).regInfo((EnterpriseInfo) ext).start();
                break;
            case MENU_TYPE_STUDENT_RECORD_EDITE:
                RecordEditActivity_.intent(context).start();
                break;
            case MENU_TYPE_STUDENT_ADD_JOBHISTORY:
                RecordEditActivity_.intent(context).start();
                break;
            case MENU_TYPE_STUDENT_RESUME:
                selfrec((SubmitResumeItem) ext);
                break;
            case MENU_TYPE_RQ:
                RQActivity_.intent(context).url(url).start();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change and sets the label again each time. Only MENU_TYPE_NULL hides
        // the item. An unlisted type keeps the label from the menu resource.
        switch (type) {
            case MENU_TYPE_NULL:
                action.setTitle("");
                action.setVisible(false);
                break;
            case MENU_TYPE_RECOMMEND:
                action.setTitle("推荐学生");
                break;
            case MENU_TYPE_STUDENT_RESUME:
                action.setTitle("投简历");
                break;
            case MENU_TYPE_JOB_EDIT:
                action.setTitle(R.string.action_edit);
                break;
            case MENU_TYPE_ENTPINFO_EDIT:
                action.setTitle(R.string.action_edit);
                break;
            case MENU_TYPE_STUDENT_RECORD_EDITE:
                action.setTitle(R.string.action_edit);
                break;
            case MENU_TYPE_STUDENT_ADD_JOBHISTORY:
                action.setTitle("添加");
                break;
            case MENU_TYPE_RQ:
                action.setTitle("二维码");
                break;
            case MENU_TYPE_ENTP_NOTICE_STUDENT:
                action.setTitle("通知面试");
                break;
        }
    }

    @Override
    public void leave() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // no earlier page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.leave();
        }

    }

    //----------------------------------------------------------------
    // 学生投简历
    //-----------------------------------------------------------------
    @Bean
    GZService service;
    /**
     * The resume request last sent, kept so onEventMainThread can tell its reply apart from
     * others.
     */
    private String reqNoticeStr;

    private void selfrec(SubmitResumeItem submitResumeItem) {
        // Finishing is turned off while the submission is pending. onEventMainThread turns it back
        // on when the matching reply comes in.
        enableFinish(false);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String reData = mapper.writeValueAsString(submitResumeItem);
            reqNoticeStr = String.format(FORMAT_REQUEST_RECOMMEND, reData);
            service.selfrecStudents(reqNoticeStr);
            tip.ShowShort("正在投档...");
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(ResultTmp event) {
        // Compared by content, unlike the login screen. Any event carrying the same request text
        // counts as this reply.
        if (event.getReq().equals(reqNoticeStr)) {
            enableFinish(true);
            if (event.getStatus().getSucceed() == 1) {
                tip.ShowShort("投简历成功");
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }

    }


}
