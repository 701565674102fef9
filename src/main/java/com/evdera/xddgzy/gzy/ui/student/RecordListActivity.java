/*
 * Lists the student's employment records, reloads each time the screen resumes, and offers a menu
 * action that opens RecordEditActivity. loadData sends a fixed request to GZService and remembers
 * it in reqStr. onEventMainThread handles only the reply carrying that same string, and then fills
 * data, the list shared with the adapter, with sample rows. Tapping any row opens the same
 * work-history web page in record-editing mode.
 */
package com.evdera.xddgzy.gzy.ui.student;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpJudgeInfo;
import com.evdera.xddgzy.gzy.ui.student.adpter.RecordListAdapter;
import com.evdera.xddgzy.gzy.ui.student.entity.RecordItem;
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

@EActivity(R.layout.gz_activity_simple_list)
@OptionsMenu(R.menu.menu_add)
public class RecordListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * loadData formats 0 into this, giving {"state":"0"}, so every request string is identical.
     */
    private static final String FORMAT_REQUEST = "{\"state\":\"%s\"}";
    @Bean
    GZService service;
    @Bean
    Tip tip;

    @ViewById
    UltimateRecyclerView contentView;

    private RecordListAdapter adapter;
    private ArrayList<RecordItem> data;
    private boolean isLoading;
    private String reqStr;

    @AfterViews
    void init() {
        data = new ArrayList<>();
        adapter = new RecordListAdapter(data);
        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(false);
        contentView.disableLoadmore();
        // No refresh or load-more listener is registered here and load-more is off, so onResume is
        // the only caller of onRefresh in this class.
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context).build());
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                RecordItem infor = data.get(position);
                if (infor != null) {
                    // The page does not depend on the tapped row; the row only has to be non-null.
                    String url = "http://www.vendor.example/xdd/work-history.html";
                    H5ShowActivity_.intent(context).url(url).title("就业历史记录").type(H5ShowActivity.MENU_TYPE_STUDENT_RECORD_EDITE).start();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoading stays set until a matching reply arrives, so resuming again before then sends
        // nothing new.
        onRefresh();
    }

    private void loadData() {
        reqStr = String.format(FORMAT_REQUEST, 0);
        service.getEnterpriseList(reqStr);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            loadData();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Sends the same fixed request again, clearing isLoading first.
        isLoading = false;
        loadData();
    }

    // Shows fixed sample records; the response content is not used.
    public void onEventMainThread(ResultTmp<List<EntpJudgeInfo>> event) {
        // Because every request string is the same, a reply to any earlier request from this
        // screen also matches.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            data.clear();
            RecordItem item = new RecordItem();
            item.setCompneyname("示例科技公司");
            item.setJobname("业务主管");
            item.setStartdate("2015-12-10");
            item.setEnddate("2016-12-10");
            data.add(item);
            // The same RecordItem instance is added three times, so the three rows share one
            // object.
            data.add(item);
            data.add(item);
            adapter.notifyDataSetChanged();
            contentView.hideEmptyView();
        }
    }

    @OptionsItem(R.id.action_add)
    void action(MenuItem item) {
        // The editor is started without extras; the list is reloaded by onResume when the user
        // comes back.
        RecordEditActivity_.intent(context).start();
    }
}
