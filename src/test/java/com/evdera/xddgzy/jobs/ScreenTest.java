package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** What the job tests share: opening screens as Android does and reading what they show. */
public abstract class ScreenTest extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    private boolean down;

    /** Opens the screen an intent names, through its whole start (create, start, resume). */
    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the app starts next. */
    protected Activity next() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the app from the launcher. */
    protected Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app as on any run after the first (the guide was seen) and returns the home screen. */
    protected Activity home() {
        Persistent_.getInstance_(app).setFirst();
        launch();
        return next();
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
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
