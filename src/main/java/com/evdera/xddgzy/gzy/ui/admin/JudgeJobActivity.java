/*
 * Shows a job's review page in a WebView with pull-to-refresh, an empty view on load errors, and
 * back navigation through the page history. Links to other pages open in H5ShowActivity, while
 * mail, map, phone and mqqwpa links go to an outside app. The judge and delete buttons only show a
 * tip, and delete also closes the screen.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpJudgeInfo;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_adm_judge_job)
public class JudgeJobActivity extends BaseActivity implements Utils.WebviewStateListener,
        SwipeRefreshLayout.OnRefreshListener {
    final String TAG = getClass().getName();
    private final static String FORMAT_REQUEST_JUDGE = "{\"clientData\":%s,\"id\":%d}";

    @ViewById
    WebView webview;
    @ViewById
    View empty;
    @ViewById
    Button judge, delete;
    @ViewById
    SwipeRefreshLayout swipeLayout;
    @Extra
    JobInfoItem info;//岗位详细信息
    @Bean
    Tip tip;
    @Bean
    GZService service;
    private String reqStr;
    private String url;

    @AfterViews
    void init() {
        // The same position review URL that JobListActivity opens, built from the job id.
        url = GZ.Config.getSite_url() + String.format("job/position-review.php?job_id=%s", info.getJob_id());
        Utils.buildWebView(webview, this);
        swipeLayout.setOnRefreshListener(this);
        webview.loadUrl(url);
    }

    @Override
    public void OnTitle(String title) {
    }

    @Override
    public void onReceivedError() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveding() {
        // Starts the spinner only when the swipe gesture has not already started it.
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onReceivedDone() {
        // The load is done: stop the spinner and hide any empty view that an earlier error showed.
        swipeLayout.setRefreshing(false);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onLoad(String url) {
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("mqqwpa:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            // Pages other than the review page open in their own screen; the review URL reloads
            // here.
            if (!this.url.equals(url)) {
                H5ShowActivity_.intent(context).title("企业信息").url(url).type(H5ShowActivity.MENU_TYPE_NULL).start();
            } else {
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void onRefresh() {
        webview.loadUrl(url);
    }

    @Click({R.id.judge, R.id.delete})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.judge:
                tip.ShowShort("岗位已发布");
                break;
            case R.id.delete:
                tip.ShowShort("岗位已删除");
                // The screen closes right after the tip, and no request is made.
                finish();
                break;
        }
    }

    public void onEventMainThread(ResultTmp<List<EntpJudgeInfo>> event) {
        // Acts only on a reply whose request string equals reqStr.
        if (event.getReq().equals(reqStr)) {
            if (event.getStatus().getSucceed() == 1) {
                tip.ShowShort("提交成功");
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void leave() {
        // Back walks the WebView's history first and leaves the screen only when there is none.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.leave();
        }
    }
}
