/*
 * Fragment that shows the web page given in its url argument inside a WebView and loads it on the
 * first resume.
 */
package com.evdera.xddgzy.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdera.xddgzy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 通用WebView
 *
 */
@EFragment(R.layout.fragment_h5)
public class H5Fragment extends BaseFragment {

    @FragmentArg
    String url;

    @ViewById
    WebView webview;

    @AfterViews
    void init() {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // A cached copy is used whenever one exists, even if stale; the network is used only when
        // there is none.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on the first resume only, so a page the user moved to stays when they return.
        if (webview.getUrl() == null)
            webview.loadUrl(url);
    }

}
