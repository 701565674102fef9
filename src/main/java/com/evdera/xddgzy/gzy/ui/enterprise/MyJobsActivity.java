/*
 * Lists this enterprise's jobs for one type in pages of PAGE_COUNT, with pull-to-refresh and
 * load-more. Both actions go through search. The isLoading flag blocks overlapping requests until
 * the response whose req equals reqStr arrives. Tapping a row opens a web page chosen by type in
 * H5ShowActivity. The adapter's match action opens SearchEntpActivityN_ for that job.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.enterprise.adpter.MyJobListAdapter;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//按状态分别显示我的工作列表
@EActivity(R.layout.gz_activity_simple_list)
public class MyJobsActivity extends BaseActivity
        implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        MyJobListAdapter.OnMatchListener {
    @Bean
    GZService service;
    @Bean
    Tip tip;

    @Bean
    GZPersistent persistent;

    @ViewById
    UltimateRecyclerView contentView;
    private ArrayList<JobInfoItem> data;
    private MyJobListAdapter adapter;

    /**
     * A response of exactly this size counts as a full page and enables loading another.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * One-based page number, advanced only after a full page arrives.
     */
    private int currentIndex;
    private boolean isLoading;

    @Extra
    String title;

    /**
     * The type extra chooses which web page a row click opens. Any other value makes a click do
     * nothing.
     */
    public static final int MYJOB_TYPE_MATCH = 1;
    public static final int MYJOB_TYPE_SUBMIT = 2;
    public static final int MYJOB_TYPE_INTERVIEW = 3;
    public static final int MYJOB_TYPE_RECOMMEND = 4;

    @Extra
    int type;

    @AfterViews
    void init() {
        setTitle(title);
        data = new ArrayList<>();
        // The adapter shares the data list, so clear and addAll followed by notifyDataSetChanged
        // update it.
        adapter = new MyJobListAdapter(data, type);
        adapter.setOnMatchListener(this);
        contentView.setAdapter(adapter);

        contentView.setHasFixedSize(false);
        // Load-more stays off until a full first page arrives.
        contentView.disableLoadmore();
        contentView.setDefaultOnRefreshListener(this);
        contentView.setOnLoadMoreListener(this);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // position indexes data directly, so it relies on the adapter showing data in
                // order.
                JobInfoItem jobInfoItem = data.get(position);

                switch (type) {
                    case MYJOB_TYPE_MATCH:
                        String url1 = GZ.Config.getSite_url() +
                                String.format("job/position-review.php?job_id=%s", jobInfoItem.getJob_id());
                        H5ShowActivity_.intent(context).url(url1).type(H5ShowActivity.MENU_TYPE_NULL)
                                .title(jobInfoItem.getJob_name()).ext(jobInfoItem).start();
                        break;
                    case MYJOB_TYPE_INTERVIEW:
                        String url2 = GZ.Config.getSite_url() +
                                String.format("job/interview-company.php?job_id=%s", jobInfoItem.getJob_id());
                        H5ShowActivity_.intent(context).url(url2).type(H5ShowActivity.MENU_TYPE_NULL)
                                .title("通知面试列表").subtitle(jobInfoItem.getJob_name()).ext(jobInfoItem).start();
                        break;
                    case MYJOB_TYPE_SUBMIT:
                        String url3 = GZ.Config.getSite_url() +
                                String.format("job/employment-company.php?job_id=%s", jobInfoItem.getJob_id());
                        H5ShowActivity_.intent(context).url(url3).type(H5ShowActivity.MENU_TYPE_NULL)
                                .title("投档列表").subtitle(jobInfoItem.getJob_name()).ext(jobInfoItem).start();
                        break;
                    case MYJOB_TYPE_RECOMMEND:
                        String url4 = GZ.Config.getSite_url() +
                                String.format("job/recommend-company.php?job_id=%s", jobInfoItem.getJob_id());
                        H5ShowActivity_.intent(context).url(url4).type(H5ShowActivity.MENU_TYPE_NULL)
                                .title("学生推荐列表").subtitle(jobInfoItem.getJob_name()).ext(jobInfoItem).start();
                        break;
                }
            }
        });
        // Built once. The %d conversion needs an integral com_regid, or String.format throws.
        searchData = String.format(FORMAT_REQUEST1, persistent.getEntpInfo().getCom_regid());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns, for example from a web page or the match
        // screen.
        onRefresh();
    }

    @Override
    public void onMatchTo(JobInfoItem jobInfoItem) {
        if (jobInfoItem != null) {
            SearchEntpActivityN_.intent(context).info(jobInfoItem).start();
        }
    }

    /**
     * Example: searchData {"com_regid":"42"}, page 2 gives
     * {"clientData":{"com_regid":"42"},"page":"2","count":"10"}.
     */
    private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
    private static final String FORMAT_REQUEST1 = "{\"com_regid\":\"%d\"}";

    private String reqStr;
    private String searchData;

    private void search() {
        try {
            // Any exception is swallowed.
            reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
            service.searchJobsStudent(reqStr);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            // Resetting to 1 makes the response replace the list instead of appending.
            currentIndex = 1;
            isLoading = true;
            search();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        if (!isLoading) {
            isLoading = true;
            search();
        }
    }

    public void onEventMainThread(ResultTmp<List<JobInfoItem>> event) {
        // Responses to older requests are ignored, so only the latest search clears isLoading.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            if (event.getStatus().getSucceed() == 1) {
                ArrayList<JobInfoItem> result = (ArrayList<JobInfoItem>) event.getData();
                // A null list changes nothing, but loading is already cleared.
                if (result != null) {
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // For example, 10 items move to page 2 and enable load-more. 7 items disable
                    // it, because the list is complete.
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
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }
}
