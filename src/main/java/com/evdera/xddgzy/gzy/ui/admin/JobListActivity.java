/*
 * Lists job postings on an admin search screen, fetched page by page from GZService and shown in
 * an UltimateRecyclerView with pull-to-refresh and load-more. init wires a category spinner and
 * the search box into searchData. search builds reqStr from searchData and currentIndex, and
 * onEventMainThread accepts only the reply whose request string equals reqStr. The isLoading flag,
 * currentIndex and the shared data list tie refresh, load-more and the event handler together:
 * refresh and search restart at page 1, and a full page advances the index. Each company in a
 * reply is flattened into its jobs before they reach the adapter.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.admin.adpter.JobListAdapter;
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

@EActivity(R.layout.gz_activity_adm_job_search)
public class JobListActivity extends BaseActivity implements
        UltimateRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private final static String FORMAT_REQUEST = "{\"clientData\":%s,\"page\":\"%d\",\"count\":\"%d\"}";//根据页数，条数进行网络访问

    @SystemService
    InputMethodManager imm;
    @ViewById
    Spinner category;
    @ViewById
    EditText searchBox;
    @ViewById
    UltimateRecyclerView contentView;

    @Bean
    GZService service;
    @Bean
    Tip tip;

    /**
     * Page size sent as count, and also the test for more pages: a reply with exactly 50 companies
     * enables load-more and moves currentIndex on, while fewer disables it.
     */
    private static final int PAGE_COUNT = 50;
    private String searchStr;
    private String searchData;
    /**
     * Filter body: state, the search text (escaped for JSON) and the category it is matched
     * against (the spinner's label).
     */
    private final static String FORMAT_REQUEST1 = "{\"state\":%d,\"company\":\"%s\",\"category\":\"%s\"}";
    private ArrayList<JobInfoItem> data;//存放已加载的所有数据
    private JobListAdapter adapter;

    /**
     * 1-based page number put into the next request; onRefresh resets it to 1 and only a full page
     * in onEventMainThread advances it.
     */
    private int currentIndex;
    /**
     * Set when a request goes out and cleared when its matching reply arrives; onRefresh and
     * loadMore check it so they do not send while a reply is awaited.
     */
    private boolean isLoading;
    /**
     * The exact request last sent; replies whose getReq differs are dropped, so answers to
     * superseded filters or pages never reach the list.
     */
    private String reqStr;

    @AfterViews
    void init() {
        // Starting filter before any search: state 1, a one-space search text and an empty
        // category, so the first request is {"clientData":{"state":1,"company":"
        // ","category":""},"page":"1","count":"50"}.
        searchData = String.format(FORMAT_REQUEST1, 1, " ", "");
        searchStr = "";

        final String[] type = {"单位名称", "联系电话", "联系人姓名"};

        ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, type);
        adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(adapterCategory);
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is sent with the next search.
                searchStr = type[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        data = new ArrayList<>();
        adapter = new JobListAdapter(data);

        contentView.setAdapter(adapter);
        contentView.setHasFixedSize(false);
        // Load-more stays off until a reply fills a whole page.
        contentView.disableLoadmore();

        contentView.setDefaultOnRefreshListener(this);
        contentView.setOnLoadMoreListener(this);

        contentView.setLayoutManager(new LinearLayoutManager(context));

        contentView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
                context).build());

        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);

        contentView.addItemDecoration(headersDecor);

        // Clicks are caught on the inner RecyclerView, and the position indexes data directly to
        // pick the job whose page opens.
        ItemClickSupport itemClick = ItemClickSupport.addTo(contentView.mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                JobInfoItem item = data.get(position);
                if (item != null) {
                    // The site's position review page for this job id, opened with the job name as
                    // title, the company name stamped onto the item as subtitle, and the item
                    // itself as extra.
                    String url = GZ.Config.getSite_url() + String.format("job/position-review.php?job_id=%s", item.getJob_id());
                    H5ShowActivity_.intent(context).url(url).type(H5ShowActivity.MENU_TYPE_RECOMMEND).title(item.getJob_name()).subtitle(item.getCom_regname()).ext(item).start();
                }
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is JSON-escaped before it fills the %s slot, so quotes or
                    // backslashes in it keep the body valid JSON; the category is whatever label
                    // the spinner last reported.
                    searchData = String.format(FORMAT_REQUEST1, 1,
                            new String(JsonStringEncoder.getInstance().quoteAsString(v.getText().toString())), searchStr);
                    // The spinner is shown and the list emptied before the request goes out, so
                    // old results vanish at once.
                    contentView.setRefreshing(true);
                    data.clear();
                    adapter.notifyDataSetChanged();
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0); //强制隐藏键盘
                    // A load still running for another filter or page is superseded (its reply no
                    // longer matches reqStr); one for this very filter answers the search.
                    isLoading = isLoading && reqStr.equals(String.format(FORMAT_REQUEST, searchData, 1, PAGE_COUNT));
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 with the current filter, unless a load is still
        // pending.
        onRefresh();
    }

    private void search() {
        // For example, page 2 of the default filter gives
        // {"clientData":{...},"page":"2","count":"50"}; this string is both the request body and
        // the key that replies are matched against.
        reqStr = String.format(FORMAT_REQUEST, searchData, currentIndex, PAGE_COUNT);
        service.getEnterpriseList(reqStr);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            // A refresh always restarts at page 1, and the reply for page 1 then clears data
            // before adding to it.
            currentIndex = 1;
            isLoading = true;
            search();
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Skipped while a refresh or page is loading, so the same page is never asked twice;
        // currentIndex was already advanced by the last full page.
        if (!isLoading) {
            isLoading = true;
            search();
        }
    }

    public void onEventMainThread(ResultTmp<List<EntpDetail>> event) {
        // Replies to any other request string are ignored entirely, errors included, and leave
        // isLoading as it is.
        if (event.getReq().equals(reqStr)) {
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0); //强制隐藏键盘
            isLoading = false;
            contentView.setRefreshing(false);

            if (event.getStatus().getSucceed() == 1) {
                List<EntpDetail> result = event.getData();
                // A null data list on success stops the spinner but leaves the rows and the
                // load-more state unchanged.
                if (null != result) {
                    if (currentIndex == 1) {
                        data.clear();
                    }
                    // The full-page test counts companies, not jobs: 50 companies with 3 jobs each
                    // add 150 rows and still allow another page.
                    if (result.size() == PAGE_COUNT) {
                        currentIndex += 1;
                        contentView.enableLoadmore();
                    } else {
                        contentView.disableLoadmore();
                    }
                    ArrayList<JobInfoItem> newResult = new ArrayList<>();
                    for (EntpDetail detail : result) {
                        // Companies with no jobs add no rows; each job is stamped with its
                        // company's name and id so the row and the detail screen can show them.
                        if (detail == null || detail.getJob().size() == 0) continue;
                        for (JobInfoItem item : detail.getJob()) {
                            item.setCom_regname(detail.getCom_regname());
                            item.setCom_regid(detail.getCom_regid());
                        }
                        newResult.addAll(detail.getJob());
                    }
                    data.addAll(newResult);
                    adapter.notifyDataSetChanged();

                    contentView.hideEmptyView();
                }
            } else {
                // On failure the server's error text is shown, and the list keeps what it had.
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }

}
