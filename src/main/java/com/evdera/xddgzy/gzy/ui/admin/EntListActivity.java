/*
 * Shows a paged list of enterprises filtered by review state, ten per page, with pull-to-refresh
 * and load-more. Each request is a JSON string built from the state filter and the page number and
 * sent through the service. The reply comes back as an event and is used only if its request
 * string equals the last one sent, which is kept in reqStr. The menu switches the state filter and
 * reloads from page one. Tapping a row opens the review screen for that enterprise.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.admin.adpter.EntpListAdapter;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpDetail;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * Description : 企业审核页面
 */
@EActivity(R.layout.gz_activity_simple_list)
@OptionsMenu(R.menu.gz_menu_admin_getentp)
public class EntListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @Bean
    Tip tip;
    @ViewById
    UltimateRecyclerView contentView;
    @Bean
    GZService service;
    /**
     * Set while a page-one load waits for its reply; onRefresh ignores calls while it is set, and
     * the matching reply clears it.
     */
    private boolean isLoading;
    /**
     * Page number for the next request: reset to 1 by onRefresh and advanced only when a full page
     * arrives.
     */
    private int currentIndex;
    private ArrayList<EntpDetail> data;
    private String searchData;
    private EntpListAdapter adapter;
    private static final int PAGE_COUNT = 10;
    private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
    private static final String FORMAT_REQUEST1 = "{\"state\":%d}";
    private String reqStr;
    /**
     * State values sent as the state filter and also handed to the adapter.
     */
    private static final int TYPE_UNCHECK = 0;
    private static final int TYPE_CHECK = 1;
    private static final int TYPE_DEL = 3;
    private int type = TYPE_UNCHECK;

    @AfterViews
    void init() {
        currentIndex = 1;
        searchData = String.format(FORMAT_REQUEST1, type);
        data = new ArrayList<>();
        adapter = new EntpListAdapter(data);
        adapter.setType(type);
        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(false);
        // Load-more stays off until a reply brings a full page.
        contentView.disableLoadmore();
        contentView.setDefaultOnRefreshListener(this);
        contentView.setOnLoadMoreListener(this);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                EntpDetail item = data.get(position);
                if (item != null) {
                    JudgeActivity_.intent(context).info(item).start();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run directly, so the refresh starts after resume has finished.
        // Because it runs on every resume, page one reloads when the user comes back from the
        // review screen.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    private void search() {
        contentView.setRefreshing(true);
        // Example: state 1 on page 2 gives {"clientData":{"state":1},"page":"2","count":"10"}; the
        // same string identifies the reply.
        reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
        service.getEnterpriseList(reqStr);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            currentIndex = 1;
            isLoading = true;
            search();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // currentIndex already points to the page after the last full one, so this fetches the
        // next page.
        isLoading = false;
        search();
    }

    public void onEventMainThread(ResultTmp<List<EntpDetail>> event) {
        // Replies to any earlier request no longer match reqStr and are dropped without touching
        // the list or isLoading.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            contentView.setRefreshing(false);
            if (event.getStatus().getSucceed() == 1) {
                List<EntpDetail> result = event.getData();
                if (result != null) {
                    // Page-one replies replace the list and later pages append; this check comes
                    // before currentIndex is advanced below.
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // Exactly ten rows means more may follow: 10 rows moves to page 2 and enables
                    // load-more, while a reply of 4 turns it off. A total that is a multiple of
                    // ten ends with one more, shorter reply.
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

    @OptionsItem({R.id.action_del, R.id.action_check, R.id.action_uncheck})
    void action(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_del:
                type = TYPE_DEL;
                break;
            case R.id.action_check:
                type = TYPE_CHECK;
                break;
            case R.id.action_uncheck:
                type = TYPE_UNCHECK;
                break;
        }
        // The adapter type and the filter are both updated before the refresh, because search
        // builds the request from searchData.
        adapter.setType(type);
        searchData = String.format(FORMAT_REQUEST1, type);
        // A load still running for another state is superseded (its reply no longer matches
        // reqStr); one for this very state answers the pick.
        isLoading = isLoading && reqStr.equals(String.format(FORMAT_REQUEST, searchData, 1, PAGE_COUNT));
        onRefresh();
    }

}
