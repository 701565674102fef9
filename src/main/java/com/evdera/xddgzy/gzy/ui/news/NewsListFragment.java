/*
 * Shows job news in a list: init hands the base list class a NewsAdapter and starts it through
 * initFragment, loadData sends a page request through GZService, and tapping an item opens it in
 * ContentActivity_.
 */
package com.evdera.xddgzy.gzy.ui.news;

import android.util.Log;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.news.adapter.NewsAdapter;
import com.evdera.xddgzy.ui.BaseListFragment;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;

@EFragment(R.layout.fragment_refresh_list)
public class NewsListFragment extends BaseListFragment<DataInforItem> {
    @Bean
    GZService service;

    @AfterViews
    void init() {
        // adpter is a base-class field, set before initFragment runs.
        adpter = new NewsAdapter(activity);
        initFragment();
    }

    @ItemClick
    public void listItemClicked(DataInforItem clickedItem) {

        Log.e("size", "size : " + adpter.getCount());
        if (clickedItem != null) {
            // The tapped item is passed to ContentActivity_ as its item extra.
            startActivity(ContentActivity_.intent(activity).item(clickedItem).get());
        }
    }

    @Override
    protected void loadData(int page) {
        // Pages of 100 items: page 1 on a refresh, the next one on load-more.
        reqStr = String.format("{\"page\":%d,\"count\":%d}", page, 100);

        service.getJobNews(reqStr);
    }
}
