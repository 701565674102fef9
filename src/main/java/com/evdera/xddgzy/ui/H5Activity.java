/*
 * Shows a page by setting the title extra and placing an H5Fragment built with the url extra into
 * the content container.
 */
package com.evdera.xddgzy.ui;

import com.evdera.xddgzy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows the page at url in an H5Fragment.
 */
@EActivity(R.layout.activity_empty)
public class H5Activity extends BaseActivity {
    @Extra
    String url;
    @Extra
    String title;

    @AfterViews
    void init() {
        setTitle(title);
        // replace rather than add, so a second run of init leaves only one fragment in
        // R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, H5Fragment_.builder().url(url).build()).commit();
    }
}
