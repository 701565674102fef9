/*
 * Shows a paged list of the user's information items, either collected or posted, depending on the
 * command fragment argument. init picks the adapter from that command and then hands over to the
 * base class through initFragment(). loadData sends the user, page and a page size of 10 to
 * GZService.getMy with the same command. A tapped item is opened in ContentActivity.
 */
package com.evdera.xddgzy.ui.account;

import android.text.TextUtils;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseListFragment;
import com.evdera.xddgzy.ui.account.adapter.MyAdapter;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.view.xlist.XListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_refresh_list)
public class MyFragment extends BaseListFragment<DataInforItem> {

    /**
     * The three command strings go to the server with each request; PersonalActivity passes them
     * to MyActivity as its command extra.
     */
    public static final String COMMAND_MY_COLLECT="Information.MyCollection";
    public static final String COMMAND_MY_COMMENT="Information.MyPostComments";
    public static final String COMMAND_MY_POST="Information.MyPostInformation";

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
        // A switch on a String throws NullPointerException if command is null. COMMAND_MY_COMMENT,
        // or any other value, matches no case, so adpter is not assigned here before
        // initFragment().
        switch (command){
            case COMMAND_MY_COLLECT:
                adpter = new MyAdapter(activity);
                break;
            case COMMAND_MY_POST:
                adpter = new MyAdapter(activity);
                break;
        }
        initFragment();
    }

    @ItemClick
    public void listItemClicked(DataInforItem clickedItem) {
        // The whole list item is passed on, unlike the comment list, which passes a nested entry.
        startActivity(ContentActivity_.intent(activity).item(clickedItem).get());
    }

    @Override
    protected void loadData(int page) {
        String userid = personal.getUserid();
        // Example: userid "123" on page 1 gives {"userid":"123","page":1,"count":10}. An empty
        // userid is sent as "0".
        reqStr = String.format("{\"userid\":\"%s\",\"page\":%d,\"count\":%d}",TextUtils.isEmpty(userid)?"0":userid,page,10);
        service.getMy(reqStr,command);
    }

}
