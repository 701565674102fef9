package com.evdera.xddgzy.ui.account;

import android.support.v4.app.Fragment;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * My likes, my posts or my comments: one list fragment for the command; comments have their own
 * list.
 */
@EActivity(R.layout.activity_empty)
public class MyActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String command;

    @AfterViews
    void init() {
        setTitle(title);
        // Only the comment command gets the comment list. Any other command, null included, gets
        // MyFragment.
        Fragment frm = MyFragment.COMMAND_MY_COMMENT.equals(command)
                ? MyCommentFragment_.builder().title(title).command(command).build()
                : MyFragment_.builder().title(title).command(command).build();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, frm).commit();
    }
}
