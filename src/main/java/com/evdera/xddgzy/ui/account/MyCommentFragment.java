/*
 * Shows the signed-in user's comments as a paged list. init installs a MyCommentAdapter and then
 * hands over to the base class through initFragment(). loadData builds the request for one page
 * and passes it, together with the command argument, to GZService.getMyComment. Tapping a row
 * opens the content the comment belongs to, not the comment itself.
 */
package com.evdera.xddgzy.ui.account;

import android.text.TextUtils;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseListFragment;
import com.evdera.xddgzy.ui.account.adapter.MyCommentAdapter;
import com.evdera.xddgzy.ui.account.entity.DataMyComment;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_refresh_list)
public class MyCommentFragment extends BaseListFragment<DataMyComment> {

    @FragmentArg
    String title;
    public String getTitle() {
        return title;
    }
    @FragmentArg
    String command;

    @Bean
    Personal personal;
    @Bean
    GZService service;
    @Bean
    Tip tip;
    @ViewById
    XListView list;

    @AfterViews
    void init(){
        // The base class's adpter field is assigned here, before initFragment() is called.
        adpter = new MyCommentAdapter(activity);
        initFragment();
    }

    @ItemClick
    public void listItemClicked(DataMyComment clickedItem) {
        // getInfodiffusion() supplies the information item that ContentActivity shows.
        startActivity(ContentActivity_.intent(activity).item(clickedItem.getInfodiffusion()).get());
    }

    @Override
    protected void loadData(int page) {
        String userid = personal.getUserid();
        // An empty or null userid is sent as "0" and the page size is fixed at 10; for example,
        // page 2 with no user gives {"userid":"0","page":2,"count":10}.
        reqStr = String.format("{\"userid\":\"%s\",\"page\":%d,\"count\":%d}",TextUtils.isEmpty(userid)?"0":userid,page,10);
        service.getMyComment(reqStr, command);
    }

}
