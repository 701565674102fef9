/*
 * Shows one student's resume page in a WebView, built from the site base URL and the base id of
 * the StudentInfoItem passed in as an extra. Both buttons share one handler that shows a short tip
 * and closes the activity. Result events delivered to onEventMainThread are shown as a tip only
 * when their request string equals reqStr.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpJudgeInfo;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_adm_manage_student)
public class ManageStudentActivity extends BaseActivity {
	final String TAG = getClass().getName();
	@ViewById
	WebView webView;
	@ViewById
	Button positive;
	@ViewById
	Button negative;
	@Bean
	GZService service;
	@Bean
	Tip tip;
	@Extra
	StudentInfoItem info;
	/**
	 * The clientData value is inserted unquoted, so it must already be JSON text; id is written as
	 * a bare number.
	 */
	private static final String FORMAT_REQUEST_JUDGE = "{\"clientData\":%s,\"id\":%d}";
	private String reqStr;	
	private Hashtable hashTable;

	@AfterViews
	void init() {
		hashTable = new Hashtable();
		Utils.buildWebview(webView);
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());	
		// The path is appended with no separator, so the site URL must end with a slash; base id
		// 42 gives site URL + "job/resume.php?userid=42".
		String url = GZ.Config.getSite_url()
				+ String.format("job/resume.php?userid=%s", info.getBase_id());
		webView.loadUrl(url);
	}

	@Click({ R.id.positive, R.id.negative })
	void optionDetailClicked(View view) {
		switch (view.getId()) {
		// Both buttons fall through to the same branch.
		case R.id.positive:
		case R.id.negative:
			tip.ShowShort("该功能待开发!");
			finish();
			break;
		}
	}

	/**
	 * Replies are matched by request string, but reqStr is never assigned here, so no reply with a
	 * request string matches.
	 */
	public void onEventMainThread(ResultTmp<List<EntpJudgeInfo>> result) {
		// getReq() must not be null here, since equals is called on it.
		if (result.getReq().equals(reqStr)) {
			if (result.getStatus().getSucceed() == 1) {
				tip.ShowShort("提交成功");
			} else {
				tip.ShowShort(result.getStatus().getError_desc());
			}
		}
	}
}
