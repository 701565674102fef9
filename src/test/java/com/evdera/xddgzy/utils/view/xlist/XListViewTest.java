/*
 * Checks XListView's listener calls by appending each one to a string, so a single assertion
 * covers both which calls happened and their order. setUp builds a list of two rows in a plain
 * Robolectric activity and runs the main looper, which fires onReady before any test body runs.
 * footer reaches the load-more footer as the adapter's last view, and the tests click its text to
 * trigger loading.
 */
package com.evdera.xddgzy.utils.view.xlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdera.xddgzy.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class XListViewTest extends AppTestBase {
    /**
     * Each listener call is appended as a "name;" entry, for example "ready;more;".
     */
    private final StringBuilder calls = new StringBuilder();
    private XListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity, null);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.append("refresh;");
            }

            @Override
            public void onLoadMore() {
                calls.append("more;");
            }

            @Override
            public void onReady() {
                calls.append("ready;");
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        // Running the main looper lets the first layout happen, after which the list reports
        // onReady.
        ShadowLooper.idleMainLooper();
    }

    private TextView footer() {
        // The adapter's last position is the footer view; its first child is the clickable text.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void readyOnceAndRefreshOnDemand() {
        assertEquals("ready;", calls.toString());
        list.startRefresh();
        list.stopRefresh();
        list.requestLayout();
        // startRefresh calls onRefresh; stopping, laying out again and idling checks that neither
        // refresh nor ready fires a second time.
        ShadowLooper.idleMainLooper();
        assertEquals("ready;refresh;", calls.toString());
    }

    @Test
    public void loadMoreOnlyWhenEnabledAndNotAlreadyLoading() {
        TextView footer = footer();
        footer.performClick();
        // With pull loading off the footer is hidden and a click does nothing.
        assertEquals("footer hidden and inert", View.GONE, footer.getVisibility());
        list.setPullLoadEnable(true);
        footer.performClick();
        // The second click lands while the first load is still running, so onLoadMore fires only
        // once.
        footer.performClick();
        assertEquals("ready;more;", calls.toString());
        list.stopLoadMore();
        // stopLoadMore ends the load, so the next click loads again.
        footer.performClick();
        assertEquals("ready;more;more;", calls.toString());
        list.setPullLoadEnable(false);
        footer.performClick();
        // Turning pull loading off again makes clicks inert.
        assertEquals("ready;more;more;", calls.toString());
    }
}
