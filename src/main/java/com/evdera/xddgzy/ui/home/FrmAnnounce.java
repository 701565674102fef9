/*
 * List fragment that pages notice items from the server through GZService and opens a tapped item
 * in the content screen. updateForShow starts a list refresh when the tab is shown.
 */
package com.evdera.xddgzy.ui.home;

import android.text.TextUtils;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseListFragment;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.ui.info.adapter.InfoAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;

@EFragment(R.layout.fragment_refresh_list)
public class FrmAnnounce extends BaseListFragment<DataInforItem> implements OnTabChangeListener {

    @Bean
    Personal personal;

    @Bean
    GZService service;

    @AfterViews
    void init(){
        // The adapter is assigned before the inherited initFragment() runs.
        adpter = new InfoAdapter(activity);
        initFragment();
    }

    @Override
    protected void loadData(int page) {
        String userid = personal.getUserid();
        // Builds one page request, and an empty userid becomes "0". For example, page 2 with no
        // user gives {"userid":"0","casekey":"notice","page":2,"count":10,"type":0}. The string is
        // kept in the inherited reqStr field.
        reqStr = String.format("{\"userid\":\"%s\",\"casekey\":\"%s\",\"page\":%d,\"count\":%d,\"type\":%d}",
                TextUtils.isEmpty(userid) ? "0" : userid,
                "notice", page, 10,0);
        service.getInformation(reqStr);
    }

    @ItemClick
    public void listItemClicked(DataInforItem clickedItem) {
        // A null item is ignored.
        if(clickedItem!=null)
            startActivity(ContentActivity_.intent(activity).item(clickedItem).get());
    }

    @Override
    public void updateForShow() {
        // Posting defers startRefresh to the list's UI queue rather than running it inside the
        // tab-change call.
        xlist.post(new Runnable() {
            @Override
            public void run() {
                xlist.startRefresh();
            }
        });
    }
}
