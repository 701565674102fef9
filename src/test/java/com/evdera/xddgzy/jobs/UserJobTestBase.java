package com.evdera.xddgzy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evdera.xddgzy.AppTestBase;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.account.LoginActivityN_;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the plain user's job tests: the config is fetched as the app's start does, and logIn()
 * signs in through the login screen.
 */
abstract class UserJobTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fetchConfig() {
        GZService_.getInstance_(app).getSysConfigByCache("{\"code\":\"YOUR_AGENT_ID\"}");
        waitFor(() -> GZ.Config != null);
    }

    /** Logs in as the data file's user 1 (小明). */
    protected void logIn() {
        Activity login = open(LoginActivityN_.intent(app).get());
        ((EditText) login.findViewById(R.id.phoneNum)).setText("13800000000");
        ((EditText) login.findViewById(R.id.paswd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
    }

    /** Opens the screen an intent names, as Android does for a started activity. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            waitFor(() -> true);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen an activity started last. */
    protected Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
