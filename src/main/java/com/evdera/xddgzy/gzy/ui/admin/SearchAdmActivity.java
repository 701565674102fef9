/*
 * Lets an admin search students with filters held by an embedded search fragment, page through the
 * results in a refreshable list and, when a job is passed in as info, select students and submit
 * them as recommendations for that job. Filters are serialized to JSON and wrapped with page and
 * count into reqStr. Replies arrive in onEventMainThread and are told apart by comparing them with
 * reqStr or reqRecomStr. Refresh, load-more and the search button share currentIndex and
 * isLoading: refresh restarts at page 1, and a full page advances the index and enables load-more.
 * Tapping an item opens a resume page or a quit-judging screen, depending on optionType.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.adpter.StudentListAdapter;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.WantedItem;
import com.evdera.xddgzy.gzy.ui.fragment.SearchStudentFragment;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.map.ObjectMapper;

@EActivity(R.layout.gz_activity_adm_search)
@OptionsMenu(R.menu.gz_menu_action1)
public class SearchAdmActivity extends BaseActivity implements
		UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	final String TAG = getClass().getName();
	@OptionsMenuItem
	MenuItem action;
	@OptionsItem
	void action() {
		// The selection is kept in recommends until a successful recommendation reply removes
		// those students from the list.
		recommends = adapter.getSelectList();
		if (recommends.size() == 0) {
			tip.ShowShort("请选择需要推荐的学生");
		} else {
			recommend();
		}
	}	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Without a job the menu action is blanked and disabled. With one, only OPTION_RECOMMEND
		// sets a title; other types keep the menu's own title.
		if (info == null) {
			action.setTitle("");
			action.setEnabled(false);
		} else {
				switch (optionType) {
				case OPTION_RECOMMEND:
					action.setTitle("推荐");
					break;
				}
		}
	}
	
	@ViewById
	ViewGroup rootPanel;
	@FragmentById
	SearchStudentFragment searchBasFrm;
	@ViewById
	View optionPanel;
	@ViewById
	Button search;
	@ViewById
	Button searchSet;
	@ViewById
	EditText etKey;
	@ViewById
	ViewGroup searchPanel;
	/**
	 * A reply of exactly this many items is taken to mean more pages may exist.
	 */
	private static final int PAGE_COUNT = 10;
	@Bean
	GZService service;
	@Bean
	Tip tip;
	@ViewById
	UltimateRecyclerView contentView;
	/**
	 * 1-based page number that the next search request asks for.
	 */
	private int currentIndex;
	@Extra
	int optionType;
	@Extra
	JobInfoItem info;
	@Bean
	GZPersistent gzpersistent;
	private ArrayList<StudentInfoItem> data;
	private StudentListAdapter adapter;
	private ObjectMapper objectMapper;
	/**
	 * Set while a search or recommendation is in flight, so refresh and load-more do not send a
	 * second request.
	 */
	private boolean isLoading;
	private PopupWindow popView;
	/**
	 * searchData is inserted as a raw JSON object, while page and count are quoted strings:
	 * filters {"a":"b"} on page 2 give {"clientData":{"a":"b"},"page":"2","count":"10"}.
	 */
	private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
	private String reqStr;
	private String reqRecomStr;
	private String searchData;
	private static final String FORMAT_REQUEST_RECOMMEND = "{\"clientData\":%s}";
	public static final int OPTION_RECOMMEND = 100;// 学生推荐
	public static final int OPTION_QUIT_JUDGE = 101;
	public static final int OPTION_MANAGE = 102;
	private List<StudentInfoItem> recommends;
	
	@AfterViews
	void init() {
		currentIndex = 1;
		objectMapper = new ObjectMapper();
		data = new ArrayList<StudentInfoItem>();
		adapter = new StudentListAdapter(data);
		// Students can be selected only when there is a job to recommend them to; state is shown
		// only when there is none.
		adapter.setSelectEnable(info != null);
		adapter.showState(info == null);
		search.setText("搜索");
		searchSet.setText("设置搜索条件");
		contentView.setAdapter(adapter);
		contentView.setHasFixedSize(false);
		// Load-more starts off and is switched on only after a full page arrives.
		contentView.disableLoadmore();
		contentView.setDefaultOnRefreshListener(this);
		contentView.setOnLoadMoreListener(this);
		contentView.setLayoutManager(new LinearLayoutManager(context));
		// add divider
		contentView
				.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
						context).build());
		// For a given job, the search is preset to its subtrade id. The entry is removed again if
		// that search finds nobody.
		if (info != null && !TextUtils.isEmpty(info.getSubtrade_id())) {// 指定某个岗位
			searchBasFrm.getParameter().put(
					getString(R.string.tag_adm_tradeabcd),
					info.getSubtrade_id());
		}
		// item 点击响应
		ItemClickSupport itemClick = ItemClickSupport
				.addTo(contentView.mRecyclerView);
		itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view,
					int position, long id) {
				StudentInfoItem entity = data.get(position);
				if (entity != null) {
					switch (optionType) {
					case OPTION_RECOMMEND:
					case OPTION_MANAGE:{
						String url = GZ.Config.getSite_url()
								+ String.format("job/resume.php?userid=%s",
										entity.getBase_id());
						// The tapped student is passed along as ext, together with its resume URL
						// and name.
						H5ShowActivity_.intent(context).url(url)
								.type(H5ShowActivity.MENU_TYPE_NULL)
								.title(entity.getBase_name()).ext(entity)
								.start();
						}
						break;
					case OPTION_QUIT_JUDGE:
						JudgeStudentQuitActivity_.intent(context).info(entity)
								.start();
						break;
					}
				}
			}
		});
		// This schedules the popup's creation without showing it. The first search then starts at
		// once with the fragment's current filters.
		showSearchPanel(false);
		optionDetailClicked(search);
	}

	/**
	 * The first call moves searchPanel into a focusable PopupWindow, and later calls reuse it. The
	 * popup's bottom edge is placed at optionPanel's top: a top at y 300 and a panel 250 high put
	 * it at y 50.
	 */
	@UiThread(delay = 200)
	void showSearchPanel(boolean isShow) {
		int position[] = new int[2];
		optionPanel.getLocationOnScreen(position);
		if (popView != null) {
			search.setText("搜索");
		} else {
			searchPanel.setVisibility(View.VISIBLE);
			// A view can have only one parent, so the panel must leave rootPanel before it becomes
			// the popup's content.
			rootPanel.removeView(searchPanel);
			popView = new PopupWindow(searchPanel,
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, true);
			popView.setFocusable(true);
			popView.setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失
			popView.setBackgroundDrawable(getResources().getDrawable(
					R.color.black));
		}
		if (isShow)
			popView.showAtLocation(optionPanel, Gravity.NO_GRAVITY, position[0], position[1]
					- searchPanel.getHeight());
	}

	private void search() {
		try {
			// The exact string is kept in reqStr so that the reply can be recognised among other
			// results.
			reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex,
					PAGE_COUNT);
			service.searchStudentAdm(reqStr);
		} catch (Exception e) {

		}
	}
	private void recommend() {
		// Paired with enableFinish(true) once a matching reply arrives.
		enableFinish(false);
		List<WantedItem> recomm = new ArrayList<WantedItem>();
		WantedItem reItem;
		// One WantedItem is built for each selected student from the job and that student.
		for (StudentInfoItem sInfo: recommends) {
			reItem = new WantedItem();
			reItem.combin(info, sInfo);
			recomm.add(reItem);
		}
		ObjectMapper m = new ObjectMapper();
		try {
			String reData = m.writeValueAsString(recomm);
			// The list serializes to a JSON array, so clientData is an array here.
			reqRecomStr = String.format(FORMAT_REQUEST_RECOMMEND, reData);
			service.recommendStudents(reqRecomStr);
			tip.ShowShort("学生推荐中...");
			isLoading = true;
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefresh() {// 刷新
		if (!isLoading) {
			// Restarting at page 1 makes the reply clear the old list before adding rows.
			currentIndex = 1;
			isLoading = true;
			search();
		}
	}

	/**
	 * Load-more waits while a request is in flight, so no page is asked twice, and reuses
	 * currentIndex, which the previous full-page reply already advanced.
	 */
	@Override
	public void loadMore(int itemsCount, int maxLastVisiblePosition) {
		if (!isLoading) {
			isLoading = true;
			search();
		}
	}

	@Click({ R.id.search, R.id.searchSet })
	void optionDetailClicked(View view) {
		switch (view.getId()) {
		case R.id.search: {
			try {
				searchData = objectMapper.writeValueAsString(searchBasFrm
						.getParameter());
				// A search still running for other filters or a later page is superseded (its
				// reply no longer matches reqStr); one for these very filters answers the search.
				isLoading = isLoading && reqStr.equals(String.format(FORMAT_REQUEST, searchData, 1, PAGE_COUNT));
				// On the first search isLoading is false, so the short-circuit never calls equals
				// on a null reqStr. If isLoading stayed true, onRefresh does nothing and the
				// page-1 reply already in flight fills the list.
				onRefresh();
			} catch (Exception e) {

			}
			break;
		}
		case R.id.searchSet:
			showSearchPanel(true);
			break;
		}
	}

	public void onEventMainThread(ResultTmp result) {
		// Replies to superseded searches no longer equal reqStr and are ignored here.
		if (result.getReq().equals(reqStr) || result.getReq().equals(reqRecomStr)) {
			enableFinish(true);
			// Cleared on failure as well, so the user can retry.
			isLoading = false;
			if (result.getStatus().getSucceed() == 1) {
				if (result.getReq().equals(reqRecomStr)) {// 推荐工作
					// Recommended students leave both the data list and the adapter.
					data.removeAll(recommends);
					adapter.remove(recommends);
					recommends = null;
					tip.ShowShort("推荐成功");
				} else {
					// The popup is made 200 ms after init; a reply that comes first has none to close.
					if (popView != null && popView.isShowing()) {
						popView.dismiss();
					}
					ArrayList<StudentInfoItem> result_info = (ArrayList<StudentInfoItem>) result
							.getData();
					// When a job-specific search finds nobody, the job's subtrade filter is
					// dropped and the search panel reopens so the filters can be widened. The
					// empty result is still applied below.
					if (info != null
							&& (result_info == null || result_info.size() == 0)) {
						searchBasFrm.getParameter().remove(
								getString(R.string.tag_adm_tradeabcd));
						tip.ShowShort("该岗位暂时没有匹配的学生");
						showSearchPanel(true);
					}
					if (result_info != null) {
						// Page 1 replaces the list, and later pages append to it.
						if (currentIndex == 1)// 进行重置工作
							data.clear();
						// With 10 items on page 1, currentIndex becomes 2 and load-more is
						// enabled. With 7 items the index stays at 1 and load-more is turned off.
						if (result_info.size() == PAGE_COUNT) {// data possibly had
																// more
							currentIndex++;
							contentView.enableLoadmore();
						} else {
							contentView.disableLoadmore();
						}
						data.addAll(result_info);
						adapter.notifyDataSetChanged();
						contentView.hideEmptyView();
					}
				}
			} else {
				// On failure the error description is shown and the list is left as it was.
				tip.ShowShort(result.getStatus().getError_desc());
			}
		}
	}
}
