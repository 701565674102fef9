/*
 * Shows the signed-in student's messages as a list paged 20 at a time, and opens a tapped message
 * as a web page. init serializes the stored student info once into searchData. onRefresh and
 * loadMore format it with currentIndex into reqStr and pass that to GZService. onEventMainThread
 * handles only the reply whose req equals reqStr, and then replaces or extends data, the list
 * shared with the adapter. isLoading blocks a second refresh while one is pending.
 */
package com.evdera.xddgzy.gzy.ui.student;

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
import com.evdera.xddgzy.gzy.ui.student.adpter.MsgListAdapter;
import com.evdera.xddgzy.gzy.ui.student.entity.MsgItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_simple_list)
public class MsgListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * For page 2 this yields {"clientData":<student JSON>,"page":"2","count":"20"}, with page and
     * count sent as strings.
     */
    private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
    private static final int PAGE_COUNT = 20;
    @ViewById
    UltimateRecyclerView contentView;
    @Bean
    GZService service;
    @Bean
    Tip tip;
    @Bean
    GZPersistent persistent;
    private MsgListAdapter adapter;
    private ArrayList<MsgItem> data;
    private boolean isLoading;
    private String reqStr;
    private String searchData;
    private int currentIndex;

    @AfterViews
    void init() {
        data = new ArrayList<>();
        adapter = new MsgListAdapter(data);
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
                MsgItem infor = data.get(position);
                if (infor != null) {
                    // The detail page is addressed by the message id appended to the configured
                    // site URL.
                    String url = GZ.Config.getSite_url() + String.format("job/jobmessage.php?id=%s", infor.getId());
                    H5ShowActivity_.intent(context).url(url).title("消息详情").type(H5ShowActivity.MENU_TYPE_NULL).start();
                }
            }
        });
        // If serialization throws, searchData stays null and nothing is sent here; the next
        // onResume then sends "clientData":null, since %s formats null as the text null.
        try {
            searchData = objectMapper.writeValueAsString(persistent.getStudentInfo());
            onRefresh();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start, init has already set isLoading, so this call is skipped until that reply
        // arrives. On later returns to the screen it reloads from page 1.
        onRefresh();
    }

    private void loadData() {
        reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
        service.getStudentMsgList(reqStr);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            currentIndex = 1;
            isLoading = true;
            loadData();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Fetches page currentIndex. Clearing isLoading lets a refresh start while this page is
        // pending; that refresh then replaces reqStr, so this page's reply is ignored.
        isLoading = false;
        loadData();
    }

    public void onEventMainThread(ResultTmp<List<MsgItem>> event) {
        // String equality with the latest request drops replies to superseded or unrelated
        // requests, including their error status.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            if (event.getStatus().getSucceed() == 1) {
                ArrayList<MsgItem> consult = (ArrayList<MsgItem>) event.getData();
                if (consult != null) {
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // A full page means more may follow. With 45 messages, pages 1 and 2 bring 20
                    // each and move currentIndex to 3, and page 3 brings 5 and turns load-more
                    // off.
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
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }
}
