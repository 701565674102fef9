package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.GzLoginActivity_;

import org.robolectric.RuntimeEnvironment;

/** Logging in on the employment login screen, as a user does, up to the role's home. */
public abstract class GzAccountTestBase extends ScreenDriver {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Logs in with the role's radio button (R.id.type0 student, type1 employer, type2 staff). */
    protected Activity logIn(int role, String name, String pwd) {
        Activity login = open(GzLoginActivity_.class);
        click(login, role);
        type(login, R.id.phoneNum, name);
        type(login, R.id.paswd, pwd);
        click(login, R.id.login);
        return login;
    }

    /**
     * The role's home, which the dispatcher opens after the login (the guide was seen on an
     * earlier run); the dispatcher fetches the config on the way, as at every start.
     */
    protected Activity home(Activity login) throws Exception {
        // The dispatcher is read only once the login screen has finished.
        waitFor(login::isFinishing);
        // This is set before next() creates the dispatcher, so the dispatcher reads the guide as
        // already seen.
        Persistent_.getInstance_(app).setFirst();
        Activity dispatch = next(login);
        waitFor(() -> shadowOf(dispatch).peekNextStartedActivity() != null);
        Activity home = next(dispatch); // the last one it started
        // Drops the leftover starts, so later next() calls see only what the home starts.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }
}
