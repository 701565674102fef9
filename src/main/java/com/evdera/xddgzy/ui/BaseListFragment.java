/*
 * Base for paged list fragments: initFragment sets up an XListView with a banner header, and the
 * subclass's loadData starts the request for a page. Results come back as ResultTmp events whose
 * request string is compared with reqStr. Matching results stop the spinners, append or replace
 * rows, and decide whether pull-to-load stays on. isLoading keeps a refresh and a load-more from
 * overlapping, and loadIndex remembers the page in flight until its result arrives.
 */
package com.evdera.xddgzy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.ResultPage;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements XListView.IXListViewListener {
    protected XListView xlist;
    protected ListBaseAdapter adpter;
    private boolean isLoading;
    protected String reqStr;
    private ArrayList<T> informationItems;
    private int currentPageIndex, loadIndex;
    private ImageView headConent;


    @Override
    public void onResume() {
        super.onResume();
        // Deferred with post so the check runs on a later main-thread pass; only an empty adapter
        // starts a refresh, so data loads on first show but not again on return.
        xlist.post(new Runnable() {
            @Override
            public void run() {
                if (adpter.getCount()==0)
                   xlist.startRefresh();
            }
        });
    }

    /**
     * The subclass must set adpter before this runs, since it is both attached to the list and
     * handed the backing list.
     */
    protected void initFragment() {
        isLoading = false;
        currentPageIndex = 0;
        informationItems = new ArrayList<>();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division comes first: a 1080-pixel width gives 1080 / 64 = 16, times 27 = 432,
        // slightly under the exact 27:64 ratio.
        int vpHeight = screenWidth / 64 * 27;

        ViewGroup headView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_header_info, null);
        headConent = (ImageView) headView.findViewById(R.id.headImage);
        headConent.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, vpHeight));
        headConent.setImageResource(R.mipmap.ad);
        headConent.setScaleType(ImageView.ScaleType.FIT_XY);


        xlist = (XListView) getView().findViewById(R.id.list);
        xlist.addHeaderView(headView);
        xlist.setAdapter(adpter);
        // Load-more starts off and is enabled only by a result that reports more pages.
        xlist.setPullLoadEnable(false);
        xlist.setXListViewListener(this);
        adpter.setList(informationItems);
    }

    private void loadDataByIndex(int pageIndex) {
        isLoading = true;
        loadIndex = pageIndex;
        loadData(pageIndex);
    }

    protected abstract void loadData(int page);

    @Override
    public void onReady() {

    }

    @Override
    public void onRefresh() {
        if (!isLoading)
            loadDataByIndex(1);
        else
            xlist.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading)
            loadDataByIndex(currentPageIndex + 1);
        else
            xlist.stopLoadMore();
    }

    public void onEventMainThread(ResultTmp<T> event) {
        // Several fragments may receive the same event type, so only the one whose reqStr matches
        // handles it.
        if (event.getReq().equals(reqStr)) {
            isLoading = false;
            xlist.stopLoadMore();
            xlist.stopRefresh();
            headConent.setVisibility(View.VISIBLE);

            if (event.getStatus().getSucceed() == 1) {
                ResultPage pageinfo = event.getPaginated();
                List<T> data = (List<T>) event.getData();
                if (data != null && data.size() != 0) {
                    // Page 1 is a refresh and replaces the rows; an empty page changes neither the
                    // rows nor currentPageIndex, so the next load-more asks for the same page
                    // again.
                    if (loadIndex == 1)
                        informationItems.clear();
                    informationItems.addAll(data);
                    adpter.notifyDataSetChanged();
                    xlist.setPullLoadEnable(pageinfo.getMore() == 1);
                    currentPageIndex = loadIndex;
                }
            } else {
                Toast.makeText(activity, event.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
