/*
 * Shows a two-column staggered grid of photo items fetched page by page from the service.
 * Pull-to-refresh reloads page 1 and load-more asks for the next page. loadDataByIndex builds a
 * JSON request string, stores it in reqStr and sends it. Replies come back through
 * onEventMainThread, which acts only on the reply whose request string equals reqStr. isLoading,
 * loadIndex and currentPageIndex are shared across these paths, so only one request is pending and
 * the page counter moves only after a page is added. Tapping an item opens the gallery, and the
 * edit menu item either sends the user to login or saves a new draft and opens the editor for it.
 */
package com.evdera.xddgzy.ui.info;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.adapter.SimpleAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.ui.picshow.GallaryActivity_;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pla_new)
public class PlaActivityN extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UltimateRecyclerView.OnLoadMoreListener
{
    private SimpleAdapter viewAdapter = null;
    @ViewById
    Toolbar toolbar;

    @ViewById
    UltimateRecyclerView uRecyclerview;
    @Bean
    Personal personal;

    @Bean
    GZService service;

    /**
     * Request body template, filled in the order userid, casekey, page, count, type; for example
     * userid "0" and page 2 give {"userid":"0","casekey":"photo","page":2,"count":10,"type":0}.
     */
    private static final String FORMAT_REQUEST_INFO = "{\"userid\":\"%s\",\"casekey\":\"%s\",\"page\":%d,\"count\":%d,\"type\":%d}";
    /**
     * Page size sent with each request; a reply with fewer items than this is treated as the last
     * page.
     */
    private static final int COUNT = 10;
    private static final int TYPE = 0;
    /**
     * True from sending a request until its matching reply arrives; refresh and load-more start
     * nothing new while it is set.
     */
    private boolean isLoading;
    /**
     * Last page that was added to the list; load-more asks for this plus one.
     */
    private int currentPageIndex;

    /**
     * The most recent request string, kept so that replies to earlier or unrelated requests can be
     * told apart and ignored.
     */
    private String reqStr;
    /**
     * Page of the pending request; it is copied to currentPageIndex only when its reply succeeds
     * with data.
     */
    private int loadIndex;

    @Extra
    String title;
    @Bean
    DBHelper dbHelper;
    @Bean
    Tip tip;
    private int type;

    @AfterViews
    void init()
    {
        // The adapter starts empty; items are added only in onEventMainThread.
        viewAdapter = new SimpleAdapter(new ArrayList<DataInforItem>());

        uRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        uRecyclerview.enableDefaultSwipeRefresh(true);
        uRecyclerview.enableLoadmore();
        uRecyclerview.setAdapter(viewAdapter);
        // Spacing between grid cells: 4dp, converted to pixels with Utils.dip2px.
        uRecyclerview.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(this, 4)));
        uRecyclerview.setDefaultOnRefreshListener(this);
        uRecyclerview.setOnLoadMoreListener(this);

        //Add an Item Click Listener
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(uRecyclerview.mRecyclerView);

        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id)
            {
                DataInforItem item = viewAdapter.getItem(position);
                if (item != null)
                {
                    startActivity(GallaryActivity_.intent(context).item(item).get());
                }
            }
        });
        // Shows the refresh spinner for the first load; it is turned off when its reply arrives.
        uRecyclerview.setRefreshing(true);
        loadDataByIndex(1);
    }


    /**
     * Sends the request for the given page; reqStr is replaced before sending, so a late reply to
     * any earlier request no longer matches.
     */
    protected void loadDataByIndex(int page)
    {
        isLoading = true;
        loadIndex = page;
        String userid = personal.getUserid();
        // A user without an id is sent as "0" so the userid field is never empty.
        userid = TextUtils.isEmpty(userid) ? "0" : userid;
        reqStr = String.format(FORMAT_REQUEST_INFO, userid, "photo", page, COUNT, TYPE);
        service.getInformation(reqStr);
    }

    @Override
    public void onRefresh()
    {
        // While a request is pending, a new refresh is dropped and only the spinner is stopped, so
        // reqStr is not overwritten under the pending reply.
        if (!isLoading)
        {
            loadDataByIndex(1);
        }
        else
        {
            uRecyclerview.setRefreshing(false);
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition)
    {
        // Page numbers start at 1, so with currentPageIndex 3 this asks for page 4; the call is
        // ignored while a request is pending.
        if (!isLoading)
        {
            loadDataByIndex(currentPageIndex + 1);
        }
    }

    public void onEventMainThread(ResultTmp<List<DataInforItem>> event)
    {

        // Replies to any request other than the latest one are ignored.
        if (event.getReq().equals(reqStr))
        {
            // Cleared on any matching reply, success or not, so a failed request does not block
            // further loading nor leave the spinner running.
            isLoading = false;
            uRecyclerview.setRefreshing(false);
            if (event.getStatus().getSucceed() == 1)
            {
                event.getPaginated();
                List<DataInforItem> data = event.getData();
                // An empty page stops load-more and leaves the current items in place, even when
                // the request was a page-1 refresh.
                if (data == null || data.size() == 0)
                {
                    uRecyclerview.disableLoadmore();
                    return;
                }
                // A page-1 reply replaces the list and turns load-more back on in case an earlier
                // short page turned it off.
                if (loadIndex == 1)
                {
                    viewAdapter.clear();
                    uRecyclerview.reenableLoadmore();
                }
                // A short page, for example 7 items when COUNT is 10, means nothing follows it.
                if (data.size() < COUNT)
                {
                    uRecyclerview.disableLoadmore();
                }
                for (DataInforItem inforItem : data)
                {
                    // Each item is appended at the current end, so the server's order is kept.
                    viewAdapter.insert(inforItem, viewAdapter.getAdapterItemCount());
                }
                currentPageIndex = loadIndex;
            }
            else
            {
                // On failure the service's error text is shown and currentPageIndex is unchanged,
                // so the next load-more asks for the same page again.
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_edit)
        {
            if (!personal.isLogined())
            {
                startActivity(LoginActivityN_.intent(context).get());
            }
            else
            {
                // Creates an empty draft with the photo case key and this screen's title, saves
                // it, and passes the returned row id to the editor.
                DraftsEntity entity = new DraftsEntity();
                entity.setCasekey("photo");
                entity.setCaseName(title);
                entity.setColumn("[]");
                entity.setDate(System.currentTimeMillis());
                long draftID = dbHelper.saveDraft(entity);
                startActivity(EditShowActivity_.intent(this).draftId(draftID).get());
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
