/*
 * Opens web-backed screens under Robolectric and checks both the intents that lead to them and the
 * URLs their WebViews load. Each test starts one screen, acts on it with tap from the
 * EduFeesWebBase base, then builds the next screen from the intent recorded by that action. The
 * back test fills the WebView's shadow history by hand, so back first steps through that history
 * and only then finishes the screen.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.AboutActivity_;
import com.evdera.xddgzy.ui.H5Activity_;
import com.evdera.xddgzy.ui.SettingActivity_;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 11: web pages and about (WebActivity's page load is in EduJobTest's club test). */
public class WebPagesJobTest extends EduFeesWebBase {

    @Test
    public void homeCalendarTileLoadsItsPage() {
        Activity home = Robolectric.buildActivity(HomeActivityN_.class).setup().get();
        // The calendar tile sits inside the vpMould view and is reached by its label 学校校历.
        tap(home.findViewById(R.id.vpMould), "学校校历");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity_.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent passes its extras, including url, to H5Activity_.
        Activity page = Robolectric.buildActivity(H5Activity_.class, next).setup().get();
        assertEquals("学校校历", title(page));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page loads exactly the url extra it was started with.
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryBeforeLeaving() {
        // about:blank keeps the load offline; the WebActivity_ builder puts title and url into the
        // intent.
        Intent intent = WebActivity_.intent(RuntimeEnvironment.getApplication()).title("协议").url("about:blank").get();
        Activity page = Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        web.pushEntryToHistory("about:blank");
        // Two history entries mean one step back is possible.
        web.pushEntryToHistory("about:blank#terms");

        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The first back calls goBack once and keeps the screen open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // With no earlier entry left, the second back finishes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutOpensFromTheSettings() {
        Activity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // The 关于 row is reached by its text under the settings screen's content root.
        tap(settings.findViewById(android.R.id.content), "关于");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity_.class.getName(), next.getComponent().getClassName());

        Activity about = Robolectric.buildActivity(AboutActivity_.class, next).setup().get();
        assertEquals("关于我们", title(about));
    }
}
