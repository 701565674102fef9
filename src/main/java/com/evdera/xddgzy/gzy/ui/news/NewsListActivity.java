/*
 * Sets the screen title from the title extra and puts a new NewsListFragment into the content
 * container of an otherwise empty layout.
 */
package com.evdera.xddgzy.gzy.ui.news;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_empty)
public class NewsListActivity extends BaseActivity {
    @Extra
    String name;
    @Extra
    String title;

    @AfterViews
    void init() {
        setTitle(title);
        NewsListFragment myFragment = NewsListFragment_.builder().build();
        // replace swaps out any fragment already in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, myFragment).commit();
    }
}
