package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.DispatchActivity_;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** Starts the app from its start screen, reads what screens show and takes the network away. */
public abstract class LauncherDriver extends ScreenDriver {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * True only between serverDown and serverUp, so the server is restarted only if it was
     * stopped.
     */
    private boolean down;

    /** Opens the screen that from starts, once it starts one. */
    protected Activity nextStarted(Activity from) throws Exception {
        // next() needs a start that has already happened, and the start may come from posted work.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Starts the app as on any run after the first (the guide was seen) and returns the home screen. */
    protected Activity home() throws Exception {
        // Set before the dispatcher opens, so it goes straight to the home.
        Persistent_.getInstance_(app).setFirst();
        return nextStarted(open(DispatchActivity_.class));
    }

    /** The user presses back on callee and is on caller again. */
    protected void pressBack(Activity caller, Activity callee) {
        // A key press rather than finish(), so the screen's own back handling runs. That handling
        // may finish the screen later, hence the wait.
        callee.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(callee::isFinishing);
        back(caller, callee);
    }

    /** The address the screen's web view was last told to load. */
    protected static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The network is gone: the server stops answering until serverUp (or the end of the test). */
    protected void serverDown() {
        server.stop();
        down = true;
    }

    @After
    public void serverUp() {
        // Restarts on the old port, because the app's addresses still point there. The new server
        // replaces the field.
        if (down) server = StandInServer.start(URI.create(server.url()).getPort());
        down = false;
    }

    /** The texts a user sees in a view and its children, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the list's row that shows the text. */
    protected static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // Child indexes count from the first visible row. For example, first visible 3 and
                // child 2 make position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
