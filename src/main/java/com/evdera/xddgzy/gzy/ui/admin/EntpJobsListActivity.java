/*
 * Lists job postings gathered from enterprise pages. Each request asks the service for enterprises
 * in state 1, optionally filtered by company text and a search category, fifty enterprises per
 * page. A reply event is used only when its request string matches the last one sent; the
 * enterprises' job lists are then flattened into rows, and each row is tagged with its
 * enterprise's registered name. The search box rebuilds the filter on the keyboard's search
 * action. Resume and pull-to-refresh reload page one, and tapping a row opens the job review
 * screen.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.admin.adpter.SimpleAdapterN;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpDetail;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.io.JsonStringEncoder;

/**
 * Description : 企业职位管理页面
 */
@EActivity(R.layout.gz_activity_adm_entp_search)
public class EntpJobsListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @Bean
    Tip tip;
    @ViewById
    UltimateRecyclerView contentView;
    @Bean
    GZService service;
    @ViewById
    EditText searchBox;
    @ViewById
    Spinner category;
    @SystemService
    InputMethodManager imm;

    private boolean isLoading;
    private int currentIndex;
    private SimpleAdapterN adapter;
    private ArrayList<JobInfoItem> data;
    /**
     * Page size counts enterprises, not jobs, so one page can yield any number of job rows.
     */
    private static final int PAGE_COUNT = 50;
    /**
     * searchData is the JSON filter object placed into each request; searchStr holds the label of
     * the chosen spinner category and is read only when a search is submitted.
     */
    private String searchData, searchStr;
    private static final String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";
    private static final String FORMAT_REQUEST1 = "{\"state\":%d,\"company\":\"%s\",\"category\":\"%s\"}";
    private String reqStr;

    @AfterViews
    void init() {
        // Starting filter, state 1, used by the first loads until a search is submitted.
        searchData = String.format(FORMAT_REQUEST1, 1, " ", "");
        searchStr = "";
        final String[] type = {"单位名称", "联系电话", "联系人姓名"};
        ArrayAdapter<String> adapterCategory = new ArrayAdapter<>(context, R.layout.simple_spinner_item, type);
        adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(adapterCategory);
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Picking a category only records its label; the list does not reload until the
                // next search action.
                searchStr = type[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        data = new ArrayList<>();
        adapter = new SimpleAdapterN(data);
        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(true);
        contentView.disableLoadmore();
        contentView.setDefaultOnRefreshListener(this);
        contentView.setOnLoadMoreListener(this);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        contentView.addItemDecoration(headersDecor);
        contentView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Positions map straight into data, which holds the flattened job rows.
                JobInfoItem item = data.get(position);
                if (item != null) {
                    JudgeJobActivity_.intent(context).info(item).start();
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is escaped with Jackson's JSON string encoder, so quotes or
                    // backslashes cannot break the request; for example, a"b becomes a\"b. The
                    // category label goes in unescaped.
                    searchData = String.format(FORMAT_REQUEST1, 1,
                            new String(JsonStringEncoder.getInstance().quoteAsString(v.getText().toString())), searchStr);
                    contentView.setRefreshing(true);
                    // Old rows are cleared at once, so results of the previous filter do not stay
                    // visible while the new page one loads.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                    // A load still running for another filter or page is superseded (its reply no
                    // longer matches reqStr); one for this very filter answers the search.
                    isLoading = isLoading && reqStr.equals(String.format(FORMAT_REQUEST, searchData, 1, PAGE_COUNT));
                    onRefresh();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page one with the current filter, for example after the user
        // returns from the job review screen.
        onRefresh();
    }

    private void search() {
        // reqStr is overwritten on every call, so only the reply to the latest request is used.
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
        // Guarded like onRefresh, so scrolling does not send a second request while one is
        // waiting; currentIndex was already advanced by the last full page.
        if (!isLoading) {
            isLoading = true;
            search();
        }
    }

    public void onEventMainThread(ResultTmp<List<EntpDetail>> event) {
        // The enterprise list screen uses this same reply type; the string match keeps only
        // replies to this screen's last request.
        if (event.getReq().equals(reqStr)) {
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            isLoading = false;
            contentView.setRefreshing(false);
            if (event.getStatus().getSucceed() == 1) {
                List<EntpDetail> result = event.getData();
                Log.e("currentIndex", "" + currentIndex);
                if (result != null) {
                    // Page one replaces the rows; this is checked before currentIndex is advanced.
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // Fullness is judged by enterprise count: 50 enterprises with 3 jobs each add
                    // 150 rows and move to page 2, while 20 enterprises end paging.
                    if (result.size() == PAGE_COUNT) {
                        currentIndex++;
                        contentView.enableLoadmore();
                    } else {
                        contentView.disableLoadmore();
                    }
                    ArrayList<JobInfoItem> newResult = new ArrayList<>();
                    for (EntpDetail detail : result) {
                        // Null enterprises and enterprises with no jobs are skipped. Each kept job
                        // gets its enterprise's registered name copied in, so every row still
                        // carries the company name after flattening.
                        if (detail != null && detail.getJob().size() != 0) {
                            for (JobInfoItem item : detail.getJob()) {
                                item.setCom_regname(detail.getCom_regname());
                            }
                            newResult.addAll(detail.getJob());
                        }
                    }
                    data.addAll(newResult);
                    adapter.notifyDataSetChanged();
                    contentView.hideEmptyView();
                }
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }
}
