/*
 * Lets an enterprise search students by criteria, page through the results, tick some of them and
 * send them an interview notice tied to a job. The criteria map held by searchFrm is turned into
 * JSON and wrapped in a paged request sent through service. Search and notice replies both come
 * back through onEventMainThread, which matches them against the last sent request strings and
 * hands them to handleSearch or handleNotice. The notice needs a job: the info extra when one was
 * passed, otherwise the enterprise's jobs are fetched, shown in a list dialog, and the chosen one
 * goes to notice. Refresh and load-more skip while isLoading is set; sending a notice also sets
 * it, and the search/notice reply handler clears it.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.entity.SelectBase;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.adpter.StudentListAdapter;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.WantedItem;
import com.evdera.xddgzy.gzy.ui.fragment.SearchStudentAdvFragment;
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

@EActivity(R.layout.gz_activity_entp_search)
@OptionsMenu(R.menu.gz_menu_entp_notice)
public class SearchEntpActivityN extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener, IListDialogListener {
	final String TAG = getClass().getName();

	/**
	 * Paged request body with clientData inserted as raw JSON and page and count as quoted
	 * numbers, e.g. an empty criteria map on page 1 gives
	 * {"clientData":{},"page":"1","count":"10"}.
	 */
	private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
	private static final String FORMAT_REQUEST_NOTICE = "{\"clientData\":%s}";
	/**
	 * Request code that lets onListItemSelected recognise the job-choice dialog.
	 */
	private static final int REQUEST_LIST_SINGLE_JOBS = 110;
	/**
	 * Page size; a reply of exactly this many students is taken to mean more pages may follow.
	 */
	private static final int PAGE_COUNT = 10;
	@Bean
	Tip tip;
	private boolean isLoading;

	@FragmentById
	SearchStudentAdvFragment searchFrm;

	/**
	 * Page to request next; onRefresh resets it to 1 and handleSearch advances it after each full
	 * page.
	 */
	private int currentIndex;
	@Bean
	GZService service;
	private String searchData;
	private StudentListAdapter adapter;
	private ArrayList<StudentInfoItem> data;
	private List<StudentInfoItem> notices;
	@OptionsMenuItem
	MenuItem action;
	@ViewById
	UltimateRecyclerView contentView;
	@ViewById
	View optionPanel;

	@ViewById
	ViewGroup rootPanel;
	@ViewById
	ViewGroup searchPanel;
	/**
	 * Kept so replies can be matched to requests by string equality; a reply whose request differs
	 * from these strings is ignored.
	 */
	private String reqStr;
	private String reqNoticeStr;
	private PopupWindow popView;
	@ViewById
	Button search;
	@ViewById
	Button searchSet;

	@Extra
	JobInfoItem info;
	private String reqJobs;
	private ArrayList<JobInfoItem> myjobs;
	@Bean
	GZPersistent persistent;

	@OptionsItem
	void action(MenuItem item) {
		// The ticked students become the notice targets and are kept until handleNotice removes
		// them from the list.
		notices = adapter.getSelectList();
		if (notices.size() == 0) {
			tip.ShowShort("请选择需要通知的学生");
			return;
		}

		if (info == null) {
			showCover();
			getMyJobs();
		} else {
			notice(info);
		}
	}

	@AfterViews
	void init() {
		data = new ArrayList<StudentInfoItem>();
		myjobs = new ArrayList<JobInfoItem>();
		adapter = new StudentListAdapter(data);
		adapter.setSelectEnable(true);
		search.setText("搜索");
		searchSet.setText("设置搜索条件");

		contentView.setAdapter(adapter);

		contentView.setHasFixedSize(false);
		// Load-more stays off until handleSearch sees a full page.
		contentView.disableLoadmore();
		contentView.setDefaultOnRefreshListener(this);
		contentView.setOnLoadMoreListener(this);
		contentView.setLayoutManager(new LinearLayoutManager(context));
		contentView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());

		View cover = LayoutInflater.from(context).inflate(R.layout.cover_empty, null);
		setCover(cover);

		// A job passed in pre-filters the search by its subclass id.
		if (info != null && !TextUtils.isEmpty(info.getSubclass_id())) {
			searchFrm.getParameter().put(getString(R.string.tag_adm_tradeabcd), info.getSubclass_id());
		}
		final ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
		itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView parent, View view, int position, long id) {

				// The click position indexes data directly, which the adapter was built on.
				StudentInfoItem item = data.get(position);
				if (item != null) {
					String url = GZ.Config.getSite_url() + String.format("job/resume.php?userid=%s", item.getBase_id());
					H5ShowActivity_.intent(context).url(url).type(H5ShowActivity.MENU_TYPE_RQ).title(item.getBase_name())
							.ext(item).start();
				}
			}
		});

		// Builds the popup without showing it, then runs the first search as if the search button
		// were pressed.
		showSearchPanel(false);
		optionDetailClicked(search);
	}

	@UiThread
	void showInfo(String msg) {
		tip.ShowShort(msg);
	}

	@UiThread
	void hideCoverView() {
		hideCover();
	}

	@Override
	public void loadMore(int itemsCount, int maxLastVisiblePosition) {
		// A page still waiting for its reply is not asked for twice. The event handler clears the
		// flag.
		if (!isLoading) {
			isLoading = true;
			search();
		}
	}

	private void search() {
		// Uses searchData from the last search click, so load-more keeps the same criteria while
		// only the page changes.
		reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
		service.searchStudentAdm(reqStr);
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			currentIndex = 1;
			search();
		}

	}

	@Click({ R.id.search, R.id.searchSet })
	void optionDetailClicked(View view) {
		switch (view.getId()) {
		case R.id.search:
			try {
				// If the criteria cannot be serialised the exception is swallowed and no search is
				// sent.
				searchData = objectMapper.writeValueAsString(searchFrm.getParameter());
				tip.ShowShort("进行搜索");
				onRefresh();
			} catch (Exception e) {
			}
			break;
		case R.id.searchSet:
			showSearchPanel(true);
			break;
		}
	}

	@UiThread(delay = 200)
	void showSearchPanel(boolean show) {
		// The first call detaches searchPanel from rootPanel and hosts it in a focusable popup;
		// later calls reuse that popup and only reset the button text.
		int[] location = new int[2];
		optionPanel.getLocationOnScreen(location);
		if (popView != null) {
			search.setText("搜索");
		} else {
			searchPanel.setVisibility(View.VISIBLE);
			rootPanel.removeView(searchPanel);

			popView = new PopupWindow(searchPanel, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popView.setFocusable(true);
			popView.setOutsideTouchable(true);
			popView.setBackgroundDrawable(getResources().getDrawable(R.color.black));
		}

		if (show) {
			// Show the search panel directly above the option bar
			popView.showAtLocation(optionPanel, Gravity.NO_GRAVITY, location[0],
					location[1] - searchPanel.getHeight());
		}
	}

	private void notice(JobInfoItem infoItem) {
		// Finishing stays disabled until a matching reply reaches onEventMainThread, which
		// re-enables it.
		enableFinish(false);
		List<WantedItem> recomm = new ArrayList<WantedItem>();
		for (StudentInfoItem item : notices) {
			WantedItem reItem = new WantedItem();
			// Each ticked student is paired with the chosen job, and the list is sent as a JSON
			// array inside clientData.
			reItem.combin(infoItem, item);
			recomm.add(reItem);
		}
		try {

			String reData = new ObjectMapper().writeValueAsString(recomm);
			reqNoticeStr = String.format(FORMAT_REQUEST_NOTICE, reData);

			service.noticeStudents(reqNoticeStr);
			tip.ShowShort("正在发送通知...");
			isLoading = true;
		} catch (Exception e) {
		}
	}

	private void handleSearch(ArrayList<StudentInfoItem> result) {

		// When a search for a specific job finds nobody, the job filter is dropped and the
		// criteria panel is opened, so the next search runs without it.
		if (info != null && (result == null || result.size() == 0)) {
			searchFrm.getParameter().remove(getString(R.string.tag_adm_tradeabcd));
			tip.ShowShort("该岗位暂时没有匹配的学生");
			showSearchPanel(true);
		}
		if (result != null) {

			// Page 1 replaces the list; later pages append to it.
			if (currentIndex == 1) {
				data.clear();
			}

			// E.g. 10 students on page 1 move currentIndex to 2 and enable load-more; 7 students
			// disable load-more and leave the index unchanged.
			if (result.size() == PAGE_COUNT) {
				currentIndex++;
				contentView.enableLoadmore();
			} else {
				contentView.disableLoadmore();
			}
			data.addAll(result);
			adapter.notifyDataSetChanged();
			contentView.hideEmptyView();
		}

	}

	private void handleNotice() {
		// Removal relies on StudentInfoItem equality; the notified students leave the shown list.
		data.removeAll(notices);
		adapter.notifyDataSetChanged();
		notices = null;
		tip.ShowShort("已发出面试通知");
	}

	public void onEventMainThread(ResultTmp<List<StudentInfoItem>> event) {
		// Search and notice replies share this event type, so the request string tells which one
		// arrived.
		if (event.getReq().equals(reqStr) || event.getReq().equals(reqNoticeStr)) {
			enableFinish(true);
			isLoading = false;

			if (event.getStatus().getSucceed() == 1) {
				if (event.getReq().equals(reqNoticeStr)) {
					hideCoverView();
					handleNotice();
				} else {
					if (popView != null && popView.isShowing()) {
						popView.dismiss();
					}

					// The cast assumes the reply's list is an ArrayList.
					ArrayList<StudentInfoItem> result = (ArrayList<StudentInfoItem>) event.getData();
					handleSearch(result);
				}

			} else {
				tip.ShowShort(event.getStatus().getError_desc());

			}
		}
	}

	/**
	 * ------------------------------------------------------------------- 获取企业的岗位列表
	 */
	private static final String FORMAT_REQUEST1 = "{\"com_regid\":\"%d\"}";

	@Override
	public void onListItemSelected(CharSequence value, int number, int requestCode) {
		if (requestCode == REQUEST_LIST_SINGLE_JOBS) {
			// number indexes myjobs, the list the dialog items were built from.
			JobInfoItem job = myjobs.get(number);
			notice(job);
		}
	}

	@UiThread
	void handleMyJobs(List<JobInfoItem> jobs) {
		myjobs.clear();
		myjobs.addAll(jobs);
		ListDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("请选择推荐岗位")
				.setItems(SelectBase.getArrayData(myjobs)).setRequestCode(REQUEST_LIST_SINGLE_JOBS).setCancelable(true)
				.show();
	}

	private void getMyJobs() {
		tip.ShowShort("正在获取贵公司岗位列表");
		// Reuses the paged format with page 1 and count 100, wrapping the enterprise's
		// registration id as clientData.
		String searchData = String.format(FORMAT_REQUEST1, persistent.getEntpInfo().getCom_regid());
		reqJobs = String.format(FORMAT_REQUEST, searchData, 1, 100);

		service.searchJobsStudent(reqJobs);
	}

	public void onEventAsync(ResultTmp<List<JobInfoItem>> event) {
		if (event.getReq().equals(reqJobs)) {
			hideCoverView();
			if (event.getStatus().getSucceed() == 1) {
				List<JobInfoItem> jobs = event.getData();

				if (jobs == null || jobs.size() == 0) {
					showInfo("贵单位还未添加岗位");
					hideCoverView();
				} else {
					handleMyJobs(jobs);
				}

			} else {
				hideCoverView();
				showInfo("暂时无法获取贵单位相关岗位");
			}
		}
	}
}
