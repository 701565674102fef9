/*
 * Shows the url extra in a WebView with JavaScript on, and turns the back action into history
 * navigation until the page history runs out.
 */
package com.evdera.xddgzy.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdera.xddgzy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A web page with a title; back walks the page history first.
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String url;
    @ViewById
    WebView webview;

    @AfterViews
    void init() {
        setTitle(title);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        // Without a url the view stays blank.
        if (url != null)
            webview.loadUrl(url);
    }

    /**
     * Back goes to the previous page while the WebView has history, and leaves the screen only
     * once there is none.
     */
    @Override
    public void leave() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.leave();
        }
    }
}
