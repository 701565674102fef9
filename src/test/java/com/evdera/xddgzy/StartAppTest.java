/*
 * Drives a cold start in Robolectric. open loads the class an intent names, builds and sets up
 * that activity, then idles the looper. The loop follows each newly started intent until a
 * HomeActivityN_ appears. On the guide, it jumps the pager to its last page and clicks the page at
 * the scroll offset. It then waits for the hot and ad panels, prints what the home screen shows,
 * and asserts the banner count, section titles and one news headline.
 */
package com.evdera.xddgzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdera.xddgzy.gzy.entity.ADItem;
import com.evdera.xddgzy.ui.GuidActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher intent opens DispatchActivity_, and each screen it
 * leads to is opened in turn (the guide of a first run is paged to its end and tapped) up to the
 * home screen, which is printed with what it shows. Run alone, this is the start command:
 * mvn -B -q test -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherLeadsThroughTheGuideToTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent names the activity the manifest marks as the launcher, and open
        // instantiates that class directly.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        // Each pass waits for the current screen to start another one. A screen that starts none
        // makes waitFor fail after its timeout.
        while (!(screen instanceof HomeActivityN_)) {
            if (screen instanceof GuidActivity_) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
                // Jumps to the last page without animation, so a single looper pass lays it out
                // before the click.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                // An already true condition makes waitFor idle the main looper exactly once,
                // running layout and any posted tasks.
                waitFor(() -> true);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i);
                    // Only the page whose left edge equals the pager's scroll offset is on screen,
                    // and that page gets the click.
                    if (page.getLeft() == pager.getScrollX()) page.performClick();
                }
            }
            // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity on the
            // next line takes it off.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            screen = open(shadowOf(app).getNextStartedActivity());
        }
        View home = screen.findViewById(R.id.frmHome);
        TabLayout sections = (TabLayout) home.findViewById(R.id.hotTabs);
        // Both panels become visible only once their data has arrived, so printing before this
        // would show empty views.
        waitFor(() -> home.findViewById(R.id.hotPanel).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.adPanel).getVisibility() == View.VISIBLE);

        System.out.println("Screen: " + screen.getClass().getName() + " (" + screen.getTitle() + ")");
        ViewGroup banners = (ViewGroup) home.findViewById(R.id.vpAd);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Each banner view carries its ADItem as its tag.
            ADItem ad = (ADItem) banners.getChildAt(i).getTag();
            System.out.println("Banner: " + ad.getTitle() + "  " + ad.getPhoto() + " -> " + ad.getUrl());
        }
        System.out.println("Modules: " + texts(home.findViewById(R.id.vpMould)));
        List<String> titles = new ArrayList<>();
        ViewGroup pages = (ViewGroup) home.findViewById(R.id.vpHot);
        for (int i = 0; i < sections.getTabCount(); i++) {
            titles.add(sections.getTabAt(i).getText().toString());
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            System.out.println("Section " + pages.getChildAt(i).getTag() + ": " + texts(pages.getChildAt(i)));
        }
        System.out.println("Section tabs: " + titles);
        System.out.println("Bottom tabs: " + texts(screen.findViewById(R.id.menuNv)));

        assertEquals(2, banners.getChildCount());
        assertEquals("[校园新闻, 通知公告]", titles.toString());
        assertTrue(texts(pages).contains("新学期开学典礼隆重举行"));
    }

    private Activity open(Intent intent) throws Exception {
        // The component's class name is loaded by reflection, so any activity in the chain can be
        // built without being named here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opened: " + type.getName());
        // setup takes the activity through create, start, resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /**
     * Collects non-empty TextView texts depth first in child order. A view that is not VISIBLE
     * hides its whole subtree, whether it is GONE or INVISIBLE.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
