/*
 * Runs a student job search: criteria come from the embedded SearchJobFragment, shown in a popup
 * panel, and results fill a paged list. init serializes the criteria into searchData and starts a
 * refresh, and the search button serializes them again and refreshes. onRefresh and loadMore
 * format searchData with currentIndex into reqStr and send it through GZService. onEventMainThread
 * accepts only the reply whose req equals reqStr, closes the popup on success, and replaces or
 * extends data, the list shared with the adapter. isLoading keeps one request in flight at a time,
 * and tapping a job opens its review page with the student's resume details attached.
 */
package com.evdera.xddgzy.gzy.ui.student;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.adpter.JobListAdapter;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.fragment.SearchJobFragment;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;
import com.evdera.xddgzy.gzy.ui.student.entity.SubmitResumeItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_student_search)
public class SearchStudentActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page 3 gives {"clientData":<criteria JSON>,"page":"3","count":"10"}; only an identical
     * string later matches a reply.
     */
    private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
    private static final int PAGE_COUNT = 10;
    @ViewById
    UltimateRecyclerView contentView;

    @ViewById
    Button search;

    @ViewById
    Button searchSet;

    @ViewById
    ViewGroup searchPanel;

    @ViewById
    ViewGroup rootPanel;

    @ViewById
    View optionPanel;

    @FragmentById
    SearchJobFragment searchFrm;

    @Bean
    GZService service;
    @Bean
    Tip tip;
    @Bean
    GZPersistent persistent;
    private PopupWindow popView;
    private JobListAdapter adapter;
    private ArrayList<JobInfoItem> data;
    private boolean isLoading;
    private String reqStr;
    private String searchData;
    private int currentIndex;
    private Hashtable hashTable;
    private StudentAccount account;

    @AfterViews
    void init() {
        hashTable = new Hashtable();
        // account is read once here and is used by the row-click handler to fill in the resume
        // submission.
        account = persistent.getStudentInfo();
        data = new ArrayList<>();
        adapter = new JobListAdapter(data);
        search.setText("搜索");
        searchSet.setText("设置搜索条件");
        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(false);
        contentView.disableLoadmore();
        contentView.setDefaultOnRefreshListener(this);
        contentView.setOnLoadMoreListener(this);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context).build());
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                JobInfoItem infor = data.get(position);
                if (infor != null) {
                    // The submission item pairs the student's id and gender with the tapped job's
                    // company and job ids, and travels to the web page as its extra.
                    SubmitResumeItem item = new SubmitResumeItem();
                    item.setBase_gender(account.getBase_gender());
                    item.setBase_id(String.valueOf(account.getBase_id()));
                    item.setCom_rgeid(infor.getCom_regid());
                    item.setJob_id(infor.getJob_id());
                    String url = GZ.Config.getSite_url() + String.format("job/position-review.php?job_id=%s", infor.getJob_id());
                    H5ShowActivity_.intent(context).url(url).type(H5ShowActivity.MENU_TYPE_STUDENT_RESUME).title(infor.getJob_name()).ext(item).start();
                }
            }
        });
        // Runs after a 200 ms delay, so the popup opens after this method returns.
        showSearchPanel();

        try {
            // If serialization throws, searchData stays null and no initial search is sent.
            searchData = objectMapper.writeValueAsString(searchFrm.getParameter());
            onRefresh();
        } catch (Exception e) {

        }
    }

    // Delayed so the panel location and height are measured before showing the popup.
    @UiThread(delay = 200L)
    void showSearchPanel() {
        int[] location = new int[2];
        optionPanel.getLocationOnScreen(location);
        if (popView != null) {
            search.setText("搜索");
            // The popup's top is placed one panel height above optionPanel, so its bottom meets
            // optionPanel's top: with optionPanel at y=800 and a 300 px panel, it opens at y=500.
            popView.showAtLocation(optionPanel, Gravity.NO_GRAVITY, location[0], location[1] - searchPanel.getHeight());
        } else {
            // On the first call the panel is taken out of rootPanel, because a view can have only
            // one parent, and then becomes the popup's content.
            searchPanel.setVisibility(View.VISIBLE);
            rootPanel.removeView(searchPanel);
            popView = new PopupWindow(searchPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popView.setFocusable(true);
            // Focusable and outside-touchable let a tap outside close the popup; a background
            // drawable is also set, which older Android versions need before outside taps dismiss
            // it.
            popView.setOutsideTouchable(true);
            popView.setBackgroundDrawable(getResources().getDrawable(R.color.gray));
            popView.showAtLocation(optionPanel,
                    Gravity.NO_GRAVITY, location[0], location[1] - searchPanel.getHeight());
        }
    }

    @Click({R.id.search, R.id.searchSet})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                try {
                    searchData = objectMapper.writeValueAsString(searchFrm.getParameter());
                    tip.ShowShort("进行搜索");
                    // A load still running for other criteria or a later page is superseded (its
                    // reply no longer matches reqStr); one for these very criteria answers the search.
                    isLoading = isLoading && reqStr.equals(String.format(FORMAT_REQUEST, searchData, 1, PAGE_COUNT));
                    onRefresh();
                } catch (Exception e) {

                }
                break;
            case R.id.searchSet:
                // Reopens the same popup, whose content was kept from the first call.
                showSearchPanel();
                break;
        }
    }

    private void search() {
        try {
            // currentIndex is 1 after a refresh, and after a full page it is the next unfetched
            // page. reqStr is replaced before sending, so replies to earlier requests stop
            // matching.
            reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
            service.searchJobsStudent(reqStr);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            // A refresh restarts at page 1, and the page-1 reply clears the old rows.
            currentIndex = 1;
            isLoading = true;
            search();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Load-more fetches currentIndex, which was increased only after a full page arrived;
        // it waits while a refresh or page is loading, so no page is asked twice.
        if (!isLoading) {
            isLoading = true;
            search();
        }
    }

    public void onEventMainThread(ResultTmp<List<JobInfoItem>> event) {
        // Replies to superseded criteria or pages are dropped here without touching isLoading.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            if (event.getStatus().getSucceed() == 1) {
                // A successful search closes the criteria popup. popView is created in
                // showSearchPanel, which runs 200 ms after init; a reply that comes first has none
                // to close.
                if (popView != null && popView.isShowing()) {
                    popView.dismiss();
                }
                ArrayList<JobInfoItem> consult = (ArrayList<JobInfoItem>) event.getData();
                if (consult != null) {
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // A full page of 10 moves to the next page and enables load-more, while 7
                    // items disable it. A last page of exactly 10 enables it once more, and the
                    // following empty list then turns it off.
                    if (consult.size() == PAGE_COUNT) {
                        currentIndex++;
                        contentView.enableLoadmore();
                    } else {
                        contentView.disableLoadmore();
                    }
                    data.addAll(consult);
                    adapter.notifyDataSetChanged();
                    contentView.hideEmptyView();
                }
            } else {
                // On failure the rows and the popup are left as they are, and the server's error
                // text is shown.
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }
}
