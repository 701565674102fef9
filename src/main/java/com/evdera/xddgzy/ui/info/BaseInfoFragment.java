/*
 * Paged list fragment. A subclass supplies the adapter and calls initFragment; a pull-to-refresh
 * or load-more then triggers loadDataByIndex, which sends a JSON request through GZService, and
 * the reply arrives as a ResultTmp event. Only a reply whose request string equals the last one
 * sent is applied. Page 1 replaces the items, later pages append, and the server's more flag turns
 * load-more on or off. isLoading blocks a second request until a matching reply arrives.
 */
package com.evdera.xddgzy.ui.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.ResultPage;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseFragment;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoFragment<T> extends BaseFragment implements XListView.IXListViewListener {
	private static final String FORMAT_REQUEST_INFO = "{\"userid\":\"%s\",\"casekey\":\"%s\",\"page\":%d,\"COUNT\":%d,\"type\":%d}";
	/**
	 * COUNT is static, so a count passed to the six-argument initFragment applies to every
	 * instance of this class.
	 */
	private static int COUNT = 10;
	private ImageView headConent;
	private XListView xlist;
	protected ListBaseAdapter adpter;
	private boolean isLoading;
	private int currentPageIndex;
	protected ArrayList<T> informationItems;
	private GZService gyservice;
	private Personal personal;
	private String caseno;
	private int loadIndex;
	private int type;

	@Override
	public void onResume() {
		super.onResume();
		xlist.startRefresh();
	}
	/**
	 * adpter must be assigned before this call, because it is handed to the list view here and
	 * given the item list.
	 */
	protected void initFragment(GZService gyservice, Personal personal, XListView xlist,String caseno,int type) {
		this.caseno = caseno;
		this.type = type;
		this.gyservice = gyservice;
		this.personal = personal;
		this.xlist = xlist;
		isLoading = false;
		currentPageIndex = 0;
		informationItems = new ArrayList<T>();
		final int screenWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
		// The integer division happens first. A 1080-pixel width gives 1080/64 = 16, and 16 times
		// 27 gives a height of 432 pixels.
		final int vpHeight = (screenWidth / 64) * 27;
		ViewGroup headView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.view_header_info, null);
		headConent = (ImageView)headView.findViewById(R.id.headImage);
		headConent.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, vpHeight));
		headConent.setImageResource(R.mipmap.ad);
		headConent.setScaleType(ImageView.ScaleType.FIT_XY);
		xlist.addHeaderView(headView);
		xlist.setAdapter(adpter);
		xlist.setPullLoadEnable(false);
		xlist.setXListViewListener(this);
		adpter.setList(informationItems);
	}
	protected void initFragment(GZService gyservice, Personal personal, XListView xlist,String caseno,int type,int count) {
		initFragment(gyservice, personal, xlist, caseno, type);
		COUNT = count;
	}

	private String reqStr;

	protected void loadDataByIndex(int page) {
		isLoading = true;
		loadIndex = page;
		String userid = personal.getUserid();
		// An empty userid is sent as "0". The request string is kept in reqStr so that the reply
		// can be matched against it.
		reqStr = String.format(FORMAT_REQUEST_INFO, TextUtils.isEmpty(userid)?"0":userid,caseno,page,COUNT,type);
		gyservice.getInformation(reqStr);
	}

	@Override
	public void onReady() {

	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			loadDataByIndex(1);
		} else {
			xlist.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {

			loadDataByIndex(currentPageIndex + 1);
		} else {
			xlist.stopLoadMore();
		}
	}

	public void onEventMainThread(ResultTmp<T> event) {
		if (event.getReq().equals(reqStr)) {
			isLoading = false;
			xlist.stopLoadMore();
			xlist.stopRefresh();
			headConent.setVisibility(View.VISIBLE);
			if (event.getStatus().getSucceed() == 1) {
				ResultPage pageinfo = event.getPaginated();
				List<T> data = (List<T>) event.getData();
				// An empty page returns early, so currentPageIndex and the load-more setting stay
				// as they were, and a refresh that returns no results keeps the old items.
				if(data==null||data.size()==0)
					return;
				if (loadIndex == 1) {
					informationItems.clear();
				}
				informationItems.addAll(data);
				adpter.notifyDataSetChanged();
				xlist.setPullLoadEnable(pageinfo.getMore() == 1);
				currentPageIndex = loadIndex;
			} else {
				Toast.makeText(activity, event.getStatus().getError_desc(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
