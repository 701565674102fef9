/*
 * Shows a page bundled in the app's assets in a WebView set up for UTF-8 text, cache-first loading
 * and page-width layout.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_adm_judge_quit)
public class JudgeStudentQuitActivity extends BaseActivity {
    @ViewById
    WebView webview;
    @Extra
    StudentInfoItem info;

    @AfterViews
    void init() {
        Utils.buildWebview(webview);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Cached copies are used whenever present, even stale ones, and the network only when
        // nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Together with the wide viewport, this lays the page out wide and then zooms out to fit
        // its width on screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.loadUrl("file:///android_asset/test1.html");
    }
}
