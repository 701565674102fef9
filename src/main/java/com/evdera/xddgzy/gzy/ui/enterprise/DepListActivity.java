/*
 * Department list screen that sends an enterprise-list request on every resume or refresh and
 * fills a RecyclerView from the reply. loadData stores the request string in reqStr before sending
 * it, and onEventMainThread uses that string to pick its reply out of the ResultTmp events.
 * isLoading is shared by onRefresh, loadMore and the reply handler, so that only one refresh is in
 * flight at a time. Tapping a row opens a fixed H5 page, and the add menu item opens
 * AddDepActivity.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpJudgeInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.adpter.DepListAdapter;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.DepInfo;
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

/**
 * 部门列表
 */
@EActivity(R.layout.gz_activity_simple_list)
public class DepListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The state value is quoted, so formatting it with 0 gives {"state":"0"}.
     */
    private static final String FORMAT_REQUEST = "{\"state\":\"%s\"}";
    @ViewById
    UltimateRecyclerView contentView;

    @Bean
    GZService service;
    @Bean
    Tip tip;

    private String reqStr;
    private DepListAdapter adapter;
    private ArrayList<DepInfo> data;

    @AfterViews
    void init() {
        // data is the adapter's backing list, so the reply handler changes this same instance in
        // place instead of replacing it.
        data = new ArrayList<>();
        adapter = new DepListAdapter(data);
        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(false);
        contentView.disableLoadmore();
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context).build());

        // Clicks are attached to the inner mRecyclerView, so position indexes data directly and
        // must stay within its size.
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position, long id) {
                        // The row only has to be non-null; the page opened is the same fixed URL
                        // for every row.
                        DepInfo item = data.get(position);
                        if (item != null) {
                            H5ShowActivity_.intent(context)
                                    .url("http://www.vendor.example/app/department-information.html")
                                    .title("部门信息")
                                    .type(H5ShowActivity.MENU_TYPE_NULL)
                                    .start();

                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up departments added on AddDepActivity, unless a load is
        // still pending.
        onRefresh();
    }
    private boolean isLoading;

    private void loadData() {
        // reqStr is always {"state":"0"}, so a reply to an earlier load matches the current one as
        // well.
        reqStr = String.format(FORMAT_REQUEST, 0);
        service.getEnterpriseList(reqStr);
    }

    /**
     * A refresh is ignored while isLoading is true. The reply sets it back to false.
     */
    @Override
    public void onRefresh() {
        if (isLoading)
            return;
        // The flag is set before the request goes out, so a second refresh during the wait returns
        // early.
        isLoading = true;
        loadData();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Clears the guard instead of checking it, so this path sends a request even while a
        // refresh is pending.
        isLoading = false;
        loadData();
    }

    /**
     * Responses are matched to the request by exact string equality. The response payload is not
     * read: four fixed rows replace whatever data held, then the adapter is redrawn.
     */
    public void onEventMainThread(ResultTmp<List<EntpJudgeInfo>> event) {
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            data.clear();
            DepInfo e1 = new DepInfo("AAA部门", "默认部门", "");
            DepInfo e2 = new DepInfo("BBB部门", "默认部门", "");
            DepInfo e3 = new DepInfo("CCC部门", "默认部门", "");
            DepInfo e4 = new DepInfo("DDD部门", "默认部门", "");
            data.add(e1);
            data.add(e2);
            data.add(e3);
            data.add(e4);
            adapter.notifyDataSetChanged();
            // The empty view is hidden because data always holds four rows at this point.
            contentView.hideEmptyView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true, including ones that are not action_add.
        if (item.getItemId() == R.id.action_add)
            AddDepActivity_.intent(context).start();
        return true;
    }
}
