package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.account.LoginActivityN_;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.androidannotations.api.BackgroundExecutor;
import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives screens as a user does: opens them, types, clicks, reads what they show. The screens
 * live as on a device: one that opens another is paused, one that finished is closed when the
 * user is back on the one beneath or opens the next.
 */
public abstract class ScreenDriver extends AppTestBase {
    /**
     * Insertion order is kept, so finished screens are closed in the order they were opened.
     */
    private final Map<Activity, ActivityController<?>> screens = new LinkedHashMap<>();
    /**
     * Tracks which screens this driver paused, so none is paused twice and only these are resumed.
     */
    private final Set<Activity> paused = new HashSet<>();
    /** How long after a screen is shown the server answers; a test may make it answer at once. */
    protected Duration serverDelay = Duration.ofMillis(500);
    /** The requests answeredAfter holds while its step runs, screens shown in it included. */
    private static List<Runnable> held;

    /** Fetches the config as the app's start screen does, for tests that open later screens. */
    protected void configFetched() {
        // Waits until GZ.Config is set, because later screens read it.
        GZService_.getInstance_(RuntimeEnvironment.getApplication()).getSysConfigByCache("{}");
        waitFor(() -> GZ.Config != null);
    }

    protected <T extends Activity> T open(Class<T> type) {
        return start(type, null);
    }

    /** Opens the screen an AndroidAnnotations intent builder made, with its extras. */
    protected Activity open(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screen that from started last; from is paused. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // paused.add is false for a screen already paused, so a second next from it does not pause
        // it again.
        if (screens.containsKey(from) && paused.add(from)) screens.get(from).pause();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The user is back on caller: it gets the result callee finished with and resumes. */
    protected void back(Activity caller, Activity callee) {
        withServerTiming(() -> {
            shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                    shadowOf(callee).getResultIntent());
            // Only a screen this driver paused is resumed.
            if (paused.remove(caller)) screens.get(caller).resume();
        });
        // The finished callee is closed after the caller resumes, as on a device.
        closeFinished();
    }

    /**
     * Runs a step that shows a screen with a real server's timing (it answers later than this
     * stand-in's few milliseconds): the requests the step makes go out once the screen is shown
     * and listens for replies, and its short UI delays (a search panel built 200 ms after it
     * opens) come before the replies, unless serverDelay is shorter.
     */
    private void withServerTiming(Runnable step) {
        if (held != null) { // within answeredAfter, whose step is answered only when it is done
            // Requests go to answeredAfter's list through the executor it installed, and wait
            // until its step is done.
            step.run();
            ShadowSystemClock.advanceBy(serverDelay);
            return;
        }
        List<Runnable> requests = new CopyOnWriteArrayList<>();
        // Background work is collected instead of run, so no reply can arrive before the screen is
        // shown.
        BackgroundExecutor.setExecutor(requests::add);
        try {
            step.run();
            // Advancing the clock first runs short UI delays, such as the 200 ms search panel,
            // ahead of the replies. A serverDelay below 200 ms lets the replies come first.
            ShadowSystemClock.advanceBy(serverDelay);
        } finally {
            // Restored in finally, so a failing step does not leave later tests collecting
            // requests.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        requests.forEach(BackgroundExecutor.DEFAULT_EXECUTOR::execute);
    }

    /** The user turns the device: the screen is built anew and given back the state it saved. */
    protected Activity turn(Activity screen) {
        // recreate yields a new activity, so the controller is stored again under it.
        ActivityController<?> c = screens.remove(screen);
        withServerTiming(c::recreate);
        screens.put(c.get(), c);
        return c.get();
    }

    /**
     * Runs a step while the server is slow: the requests the step makes are answered only once
     * the step is done, one after the other.
     */
    protected static void answeredAfter(Runnable step) {
        // Requests run in order on this thread, one after the other, once the step is done.
        List<Runnable> requests = held = new CopyOnWriteArrayList<>();
        BackgroundExecutor.setExecutor(requests::add);
        try {
            step.run();
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            // Cleared in finally, so a failing step does not make later steps hold their requests.
            held = null;
        }
        requests.forEach(Runnable::run);
    }

    /** The server starts again from a copy of its data that change alters (the next test, from its own). */
    @SuppressWarnings("unchecked")
    protected static void serverStartsFrom(Consumer<Map<String, Object>> change) throws IOException {
        // The stub data is read afresh each time, so a change applies to an unchanged copy.
        Map<String, Object> data = new ObjectMapper().readValue(new File("stubs/server/data.json"), Map.class);
        change.accept(data);
        File file = File.createTempFile("data", ".json");
        try {
            new ObjectMapper().writeValue(file, data);
            // The property points server.reset at the changed copy. It and the file exist only
            // across the reset.
            System.setProperty("stubserver.data", file.getPath());
            server.reset();
        } finally {
            System.clearProperty("stubserver.data");
            file.delete();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A finished screen is closed before the next opens, as a device does.
        closeFinished();
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        withServerTiming(c::setup);
        screens.put(c.get(), c);
        return c.get();
    }

    private void closeFinished() {
        screens.values().removeIf(c -> {
            if (!c.get().isFinishing()) return false;
            // A controller must be paused before stop. The pause is skipped for a screen already
            // paused here.
            if (!paused.remove(c.get())) c.pause();
            c.stop().destroy();
            return true;
        });
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and returns the next toast shown. */
    protected String clickForToast(Activity a, int id) {
        // Counting before the click keeps an older toast from being returned.
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen; returns the toast it shows. */
    protected String logIn(String phone, String pwd) {
        Activity login = open(LoginActivityN_.class);
        type(login, R.id.phoneNum, phone);
        type(login, R.id.paswd, pwd);
        return clickForToast(login, R.id.login);
    }
}
