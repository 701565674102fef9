/*
 * Shows one DataInforItem as a web page, with a footer for liking, sharing and commenting. init
 * fills the toolbar and counters from the item, configures the WebView and loads the page address
 * built by GZ.getInfoSiteUrl; that address is reused for sharing and for reloading. Liking and
 * commenting send a logged-out user to the login screen. A like request goes through GZService,
 * and its reply arrives as a ResultTmp event that moves the local count by one. A successful
 * comment returns a new count and reloads the page.
 */
package com.evdera.xddgzy.ui.info;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.CommentActivity_;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.entity.DataCollect;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_info_content)
public class ContentActivity extends BaseActivity {
	/**
	 * Filled with the user's session and the item id.
	 */
	private static final String FORMAT_REQUEST_COLLECT = "{\"session\":\"%s\",\"item\":\"%s\"}";
	private static final int FLAG_COMMENT_REQUEST = 101;
	@ViewById
	WebView webview;
	@ViewById
	Toolbar toolbar;
	@ViewById
	View footer;
	@ViewById
	ImageButton likePic;
	@ViewById
	TextView likeNum;
	@ViewById
	TextView commentNum;
	@Extra
	int commentNm;
	@Extra
	DataInforItem item;
	@Bean
	Personal personal;

	@Bean
	GZService service;
	@Bean
	Tip tip;
	private OnekeyShare oks;
	private String url;

	@AfterViews
	void init() {
		footer.setVisibility(View.GONE);
		toolbar.setTitle(item.getTitle());
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
		toolbar.setNavigationOnClickListener(navClicked);
		// currentLikeNm starts from the item's collection count and afterwards changes only when
		// collect replies arrive.
		currentLikeNm = item.getCollection();
		commentNum.setText(String.valueOf(item.getComment()));
		likeNum.setText(String.valueOf(currentLikeNm));
		likePic.setImageResource(item.getIscollection() == 1 ? R.mipmap.img_viewer_like_press : R.mipmap.img_viewer_like);
		// Below JELLY_BEAN_MR2 the view is cleared with clearView; newer releases blank it by
		// loading about:blank instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webview.clearView();
		} else {
			webview.loadUrl("about:blank");
		}
		webview.setLongClickable(true);
		webview.setScrollbarFadingEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setDrawingCacheEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSaveFormData(true);
		settings.setUserAgentString("");
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		url = GZ.getInfoSiteUrl(item.getId(), item.getCasekey());
		webview.loadUrl(url);
	}

	/**
	 * One handler serves all three footer boxes and dispatches on the clicked view's id.
	 */
	@Click({ R.id.likeBox, R.id.shareBox, R.id.commentBox })
	void footButtonClicked(View clicked) {
		switch (clicked.getId()) {
		case R.id.commentBox:
			comment();
			break;
		case R.id.likeBox:
			collect();
			break;
		case R.id.shareBox:
			sharePic();
			break;
		default:
			break;
		}
	}

	private void sharePic() {
		// The first image becomes the share image when it exists and has a non-empty address.
		// Otherwise a local file from the app image path is used.
		String imgurl = null;
		if (item.getImgs() != null && item.getImgs().size() != 0) {
			if (!TextUtils.isEmpty(item.getImgs().get(0).getUrl()))
			{
				imgurl = GZ.getSrcPic(item.getImgs().get(0).getUrl());
			}
		}
		// A new OnekeyShare is built on every tap.
		oks = new OnekeyShare();

		// The page address serves as the address, the title link, the link and the site link
		// alike.
		oks.setAddress(url);
		oks.setTitle(item.getTitle());// 分享标题
		oks.setTitleUrl(url);
		oks.setText(item.getDescription());
		if (!TextUtils.isEmpty(imgurl)) {
			oks.setImageUrl(imgurl);
		} else {
			oks.setImagePath(Utils.getAppImagePath(getApplicationContext(),
					GZ.Dir_Local));// 确保SDcard下面存在此张图片
		}

		oks.setUrl(url);
		oks.setComment("分享到：");// 我对此分享内容的评论
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.disableSSOWhenAuthorize();
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action,
					Throwable throwable) {
				tip.ShowShort("分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				tip.ShowShort("分享成功");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// Cancelling shows the same tip as an error.
				tip.ShowShort("分享失败");
			}
		});

		// 点击分享按钮之前进行分享前的设置
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		oks.show(this);
	}

	private void collect() {
		// A logged-out user is sent to the login screen, and no request is sent.
		if (!personal.isLogined()) {
			startActivity(LoginActivityN_.intent(context).get());
			return;
		}
		String info = String.format(FORMAT_REQUEST_COLLECT,
				personal.getSession(), item.getId());
		service.collection(info);
	}

	private int currentLikeNm = 0;

	private void comment() {
		if (!personal.isLogined()) {
			startActivity(LoginActivityN_.intent(context).get());
			return;
		} else
			startActivityForResult(
					CommentActivity_.intent(this).submitId(item.getId()).get(),
					FLAG_COMMENT_REQUEST);
	}

	/**
	 * Only a RESULT_OK reply changes anything. The new count comes from the commentNm extra, and
	 * the page is reloaded from url.
	 */
	@OnActivityResult(FLAG_COMMENT_REQUEST)
	void onResult(int result, @OnActivityResult.Extra("commentNm") int commentCount) {
		if (result == RESULT_OK) {
			commentNum.setText(String.valueOf(commentCount));
			webview.loadUrl(url);
		}
	}

	/**
	 * Replies are not matched to a request. Any failed ResultTmp shows its error text, and any
	 * successful one that carries DataCollect moves the like count.
	 */
	public void onEventMainThread(ResultTmp event) {
		if (event.getStatus().getSucceed() == 1) {
			if (event.getData() instanceof DataCollect) {
				// A collection value of 1 raises the count and shows the pressed icon; any other
				// value lowers it. For example, 5 becomes 6 and then 5 again on the next toggle.
				if (((DataCollect) event.getData()).getCollection() == 1) {
					likeNum.setText(String.valueOf(++currentLikeNm));
					likePic.setImageResource(R.mipmap.img_viewer_like_press);
				} else {
					likeNum.setText(String.valueOf(--currentLikeNm));
					likePic.setImageResource(R.mipmap.img_viewer_like);
				}
			}
		} else {
			tip.ShowShort(event.getStatus().getError_desc());
		}
	}
}
