/*
 * Pages through the user's notices in an XListView. Both onReady and pull-to-refresh request page
 * 1, and load-more requests the page after the last one applied. Each request sets isLoading and
 * loadIndex before GZService.getNotices is called. The reply arrives on the main thread as a
 * ResultTmp event, which clears isLoading and stops both indicators. It then replaces the list for
 * page 1 or appends for later pages. isLoading keeps at most one request in flight from this
 * screen.
 */
package com.evdera.xddgzy.ui.account;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.account.adapter.NoticeAdapter;
import com.evdera.xddgzy.ui.account.entity.DataNoticeItem;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_xlist)
public class NoticeActivity extends BaseActivity implements XListView.IXListViewListener{

    private static final String FORMAT_REQUEST_MSG = "{\"session\":\"%s\",\"page\":%d,\"count\":%d}";
    /**
     * Number of notices asked for per page.
     */
    private static int COUNT = 10;
    /**
     * The same list instance is handed to the adapter in init, so clearing or adding here plus
     * notifyDataSetChanged() updates the view.
     */
    private ArrayList<DataNoticeItem> data = new ArrayList<>();
    private NoticeAdapter adapter;
    private boolean isLoading;
    /**
     * currentPageIndex is the last page whose reply was applied. loadIndex is the page of the
     * request in flight, and the reply handler reads it to choose between replacing and appending.
     */
    private int currentPageIndex;
    private int loadIndex;

    @ViewById
    View nodata;
    @ViewById
    Toolbar toolbar;
    @ViewById
    XListView xlist;

    @Bean
    Personal personal;
    @Bean
    GZService service;

    @AfterViews
    void init(){
        isLoading = false;
        currentPageIndex = 0;
        setTitle("我的消息");
        adapter = new NoticeAdapter(this);
        adapter.setList(data);
        xlist.setXListViewListener(this);
        xlist.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the list is empty, so coming back to a screen that has notices does
        // not reload it.
        if (adapter.getCount() == 0){
            xlist.startRefresh();
        }
    }

    @ItemClick(R.id.xlist)
    void listItemClicked(DataNoticeItem vo){
        if(null != vo){
            // The notice opens as a web page on the configured site, keyed by its id.
            startActivity(WebActivity_.intent(this).title(vo.getTitle()).url(GZ.Config.getSite_url() + "notice.php?id=" + vo.getId()).get());
        }
    }

    @Override
    public void onReady() {
        if (!isLoading){
            loadDataByIndex(1);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading){
            loadDataByIndex(1);
        }else {
            // A refresh gesture during a load is ended at once rather than starting a second
            // request.
            xlist.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading){
            // Example: after pages 1 and 2, currentPageIndex is 2, so this asks for page 3; if
            // that reply has no data, currentPageIndex stays 2 and the next load-more retries page
            // 3.
            loadDataByIndex(currentPageIndex + 1);
        }else {
            xlist.stopLoadMore();
        }
    }

    private void loadDataByIndex(int page){
        isLoading = true;
        loadIndex = page;
        String reqStr = String.format(FORMAT_REQUEST_MSG, personal.getSession(), loadIndex, COUNT);
        service.getNotices(reqStr);
    }

    public void onEventMainThread(ResultTmp<List<DataNoticeItem>> event) {
        // Both indicators are stopped whichever gesture started the request.
        isLoading = false;
        xlist.stopLoadMore();
        xlist.stopRefresh();
        ArrayList<DataNoticeItem> notices = (ArrayList<DataNoticeItem>) event.getData();
        if (null != notices){
            // Page 1 replaces what is shown, so a refresh after three pages leaves only the new
            // first page.
            if (loadIndex == 1){
                data.clear();
            }
            data.addAll(notices);
            adapter.notifyDataSetChanged();
            nodata.setVisibility(View.GONE);
            currentPageIndex = loadIndex;
        }else {
            // A reply without data shows the empty panel but keeps any notices already listed and
            // leaves currentPageIndex unchanged.
            nodata.setVisibility(View.VISIBLE);
        }

    }
}
