package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.Persistent_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.GzLoginActivity_;
import com.evdera.xddgzy.ui.DispatchActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logging in on the employment login screen, as a user does, up to the role's home. */
public abstract class GzAccountTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Logs in on a fresh login screen with the role's radio button; returns the screen. */
    protected Activity logIn(int radio, String name, String pwd) {
        Activity login = Robolectric.buildActivity(GzLoginActivity_.class).setup().get();
        login.findViewById(radio).performClick();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(name);
        ((EditText) login.findViewById(R.id.paswd)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * The home the dispatcher opens after a login (the guide was seen on an earlier run); the
     * dispatcher fetches the config on the way, as at every start.
     */
    protected Intent homeAfter(Activity login) {
        waitFor(login::isFinishing);
        Intent dispatch = shadowOf(app).getNextStartedActivity();
        assertEquals(DispatchActivity_.class.getName(), dispatch.getComponent().getClassName());
        Persistent_.getInstance_(app).setFirst();
        Robolectric.buildActivity(DispatchActivity_.class, dispatch).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity(); // the last one started
        shadowOf(app).clearNextStartedActivities();
        return home;
    }
}
