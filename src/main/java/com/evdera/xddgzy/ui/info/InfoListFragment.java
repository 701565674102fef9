/*
 * Lists the items of one column given by casekey and type, with paging and loading left to the
 * inherited initFragment, which gets the service, the user and the list view. The "news" casekey
 * picks the news adapter and any other the general one. A tapped item opens ContentActivity with
 * the whole item.
 */
package com.evdera.xddgzy.ui.info;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.adapter.InfoAdapter;
import com.evdera.xddgzy.ui.info.adapter.NewsInerAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * The paged items of one information column (casekey and type); news rows show their cover.
 */
@EFragment(R.layout.fragment_refresh_list)
public class InfoListFragment extends BaseInfoFragment<DataInforItem> {
    @FragmentArg
    String casekey;
    @FragmentArg
    int type;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    @ViewById
    XListView list;

    @AfterViews
    void init() {
        // Chosen before initFragment runs; "news" is compared with equals on the literal, so a
        // null casekey gets InfoAdapter.
        adpter = "news".equals(casekey) ? new NewsInerAdapter(activity) : new InfoAdapter(activity);
        initFragment(service, personal, list, casekey, type);
    }

    @ItemClick
    void listItemClicked(DataInforItem item) {
        // The item travels as a Serializable extra, which DataInforItem implements.
        startActivity(ContentActivity_.intent(activity).item(item).get());
    }
}
