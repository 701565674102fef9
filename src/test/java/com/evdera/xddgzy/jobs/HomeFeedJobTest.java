/*
 * Checks the home screen through LauncherDriver, whose home() marks the guide as seen, starts the
 * dispatcher and returns the screen it opens. The first test taps a banner and a section item,
 * checks the addresses their screens load, and switches the bottom tabs. The other two make the
 * server fail, either completely or for one section, and check how the home loads again.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.ContentActivity_;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFeedJobTest extends LauncherDriver {

    /** Job 2: banners and both sections show the server's items, which open when tapped; the tabs switch. */
    @Test
    public void homeShowsTheServersItemsOpensThemAndSwitchesTabs() throws Exception {
        Activity home = home();
        View frm = home.findViewById(R.id.frmHome);
        // Banners and sections load after the screen is shown, so the panels are read only once
        // both are visible.
        waitFor(() -> frm.findViewById(R.id.hotPanel).isShown() && frm.findViewById(R.id.adPanel).isShown());
        ((ViewGroup) frm.findViewById(R.id.vpAd)).getChildAt(0).performClick();
        Activity banner = nextStarted(home);
        assertTrue(banner instanceof H5ShowActivity_);
        assertEquals("新生报到指南", banner.getTitle());
        assertEquals(server.url() + "info.php?id=1&casekey=news", loaded(banner));
        pressBack(home, banner);

        ViewPager sections = (ViewPager) frm.findViewById(R.id.vpHot);
        assertEquals("图书馆延长开放时间", texts(sections.getChildAt(0)).get(0));
        ((TabLayout) frm.findViewById(R.id.hotTabs)).getTabAt(1).select();
        // Selecting tab 1 moves the section pager to page 1, so the tabs and the pager stay in
        // step.
        assertEquals(1, sections.getCurrentItem());
        ((ViewGroup) sections.getChildAt(1)).getChildAt(0).performClick();
        Activity item = nextStarted(home);
        assertTrue(item instanceof ContentActivity_);
        assertEquals(server.url() + "info.php?id=6&casekey=notice", loaded(item));
        pressBack(home, item);

        home.findViewById(R.id.tabAnnounce).performClick();
        waitFor(() -> home.findViewById(R.id.frmAnnounce).isShown());
        assertFalse(frm.isShown());
        home.findViewById(R.id.tabNotice).performClick();
        waitFor(() -> texts(home.findViewById(R.id.frmNotice)).contains("敬请期待"));
        home.findViewById(R.id.tabMe).performClick();
        assertTrue(nextStarted(home) instanceof LoginActivityN_);
        assertTrue("logged out, the shown tab stays", home.findViewById(R.id.frmNotice).isShown());
    }

    /** Without network the home says 请求失败 and keeps its loading cover; tapping the cover loads again. */
    @Test
    public void homeWithoutNetworkSaysRequestFailedAndReloadsOnTap() throws Exception {
        Persistent_.getInstance_(app).setFirst();
        Activity start = open(DispatchActivity_.class);
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The server stops after the dispatcher has started the home but before next() builds it,
        // so every request the home makes fails.
        serverDown();
        View frm = next(start).findViewById(R.id.frmHome);
        waitFor(() -> ShadowToast.showedToast("请求失败"));
        assertFalse(frm.findViewById(R.id.hotPanel).isShown());
        // serverUp restarts the server on the old port, so the address the app already holds
        // reaches it again.
        serverUp();
        frm.findViewById(R.id.viewError).performClick();
        waitFor(() -> frm.findViewById(R.id.hotPanel).isShown() && frm.findViewById(R.id.adPanel).isShown());
        assertFalse(frm.findViewById(R.id.viewLoading).isShown());
    }

    /** An index of one section says 请求失败; once the server has both again, the home loads when shown again. */
    @Test
    @SuppressWarnings("unchecked")
    public void homeLoadsAgainWhenShownAfterAnIndexItCouldNotShow() throws Exception {
        // Index 1 is removed from the sections list before the server starts, which leaves the
        // home one section short.
        serverStartsFrom(data -> ((List<Object>) data.get("sections")).remove(1));
        Activity home = home();
        waitFor(() -> ShadowToast.showedToast("请求失败"));
        server.reset();
        View frm = home.findViewById(R.id.frmHome);
        home.findViewById(R.id.tabAnnounce).performClick();
        // There is no tap on a cover here: leaving the home tab and coming back is what makes the
        // home request again.
        home.findViewById(R.id.tabHome).performClick();
        waitFor(() -> frm.findViewById(R.id.hotPanel).isShown());
    }
}
