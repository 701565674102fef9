/*
 * Drives the app's start screen, DispatchActivity_, through the launcher harness this class
 * extends, then reads which screens it started from Robolectric's record of started intents. The
 * first test sets the stored account type to each value in turn and compares the screens opened
 * against a table indexed by that type. The second takes the test server down so the start shows
 * its retry dialog, then follows both of its buttons: one closes the screen, and the other opens
 * the wireless settings, after which resuming with the server up lets the start reach the guide.
 * retryButton waits out any repeated retries and checks that only one dialog is showing before it
 * hands back a button.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.content.Intent;
import android.provider.Settings;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.gzy.GZPersistent_;
import com.evdera.xddgzy.gzy.ui.admin.AdminActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.EnterpriseActivity_;
import com.evdera.xddgzy.gzy.ui.student.StudentActivity_;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.ui.GuidActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartJobTest extends LauncherDriver {

    /** Job 1, later runs: no guide; the account type of the last employment login picks the screens. */
    @Test
    public void laterRunsGoHomeOrToTheLoggedInRolesHome() {
        Persistent_.getInstance_(app).setFirst();
        // The row index is the account type set in the loop, so type 1 expects two screens,
        // HomeActivityN_ and then StudentActivity_, while types 0, 2 and 3 expect one each.
        Class<?>[][] opened = {{HomeActivityN_.class}, {HomeActivityN_.class, StudentActivity_.class},
                {EnterpriseActivity_.class}, {AdminActivity_.class}};
        for (int type = 0; type < opened.length; type++) {
            GZPersistent_.getInstance_(app).setAccountType(type);
            Activity dispatch = open(DispatchActivity_.class);
            // The dispatch screen finishes after starting its targets, so waiting for isFinishing
            // makes sure every start intent is recorded before the record is drained.
            waitFor(dispatch::isFinishing);
            List<String> started = new ArrayList<>();
            // Drains every recorded start intent until getNextStartedActivity returns null, which
            // also leaves the record empty for the next account type.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Inserting each drained name at the front reverses the drain order, so the list
                // lines up with the order written in opened.
                started.add(0, i.getComponent().getClassName());
            }
            List<String> expected = new ArrayList<>();
            for (Class<?> c : opened[type]) expected.add(c.getName());
            assertEquals("account type " + type, expected, started);
        }
        // After the dispatches, the site address held in GZ.Config is the test server's URL.
        assertEquals(server.url(), GZ.Config.getSite_url());
    }

    /** Job 1 without network: the retry dialog; 离开 closes the app; 设置 opens the network settings, and back from there the start goes on. */
    @Test
    public void withoutNetworkTheRetryDialogLeavesOrGoesOnAfterTheSettings() {
        // With the server unreachable the start cannot fetch its data and shows the retry dialog
        // instead.
        serverDown();
        ActivityController<DispatchActivity_> leave = Robolectric.buildActivity(DispatchActivity_.class).setup();
        retryButton("离开").performClick();
        waitFor(leave.get()::isFinishing);
        // The first screen goes through its full teardown so its dialog and pending work do not
        // carry into the second start.
        leave.pause().stop().destroy();

        ActivityController<DispatchActivity_> start = Robolectric.buildActivity(DispatchActivity_.class).setup();
        retryButton("设置").performClick();
        // The settings screen is started asynchronously after the click, so the test waits until
        // an intent is recorded before reading it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Pausing and stopping mimics leaving for the settings screen; the server is brought back
        // before restart and resume, so coming back retries against a working server.
        start.pause().stop();
        serverUp();
        start.restart().resume();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The start then goes on, and the next screen it starts is GuidActivity_.
        assertEquals(GuidActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A button of the one retry dialog: while it shows, the start does not stack another. */
    private View retryButton(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Three rounds of 600 ms of main-looper time plus 300 ms of real time give any repeated
        // retry, delayed post or background request the chance to open a second dialog, which the
        // count of showing dialogs below would then catch.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            SystemClock.sleep(300);
            waitFor(() -> true);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found; the message must match exactly one view, so found
        // holds that view at index 0.
        content.findViewsWithText(found, "获取数据失败，请检查你的网络设置！", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The button's matches are appended after the message view without clearing the list, so
        // index 1 is the first view holding the button text.
        content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(1);
    }
}
