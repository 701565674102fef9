package com.evdera.xddgzy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdera.xddgzy.api.EventCache;
import com.evdera.xddgzy.api.EventCache_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import stubserver.StandInServer;

/**
 * Base of every app test: the stand-in server runs (started once, reset before each test) on the
 * port of R.string.server_root, and the app's static state starts afresh in each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Singleton beans and static holders whose state would leak from one test to the next. */
    private static final String[] SINGLETONS = {
            "com.evdera.xddgzy.GZService_", "com.evdera.xddgzy.Persistent_",
            "com.evdera.xddgzy.Personal_", "com.evdera.xddgzy.Tip_",
            "com.evdera.xddgzy.api.EventCache_", "com.evdera.xddgzy.gzy.GZPersistent_",
            "com.evdera.xddgzy.gzy.ui.enterprise.EntpPersistent_",
            "com.evdera.xddgzy.dbmodel.DBHelper_"};

    protected static StandInServer server;

    @Before
    public void resetApp() throws Exception {
        // Static, so it is started once per test JVM. It uses the port of the app's configured
        // root, so the app's requests reach it.
        if (server == null) {
            String root = RuntimeEnvironment.getApplication().getString(R.string.server_root);
            server = StandInServer.start(URI.create(root).getPort());
        }
        // Restores the server's data so one test's writes do not reach the next.
        server.reset();
        GZ.Config = null;
        // Empties every cache entry through the instance before the instance itself is dropped
        // below.
        for (EventCache.EventKey key : EventCache.EventKey.values()) {
            EventCache_.getInstance_(RuntimeEnvironment.getApplication()).put(key, null);
        }
        for (String name : SINGLETONS) {
            try {
                // A listed class absent from the build is skipped. A missing field still fails the
                // test.
                clearStatic(Class.forName(name), "instance_");
            } catch (ClassNotFoundException notInTheBuildYet) {
            }
        }
        // Drops DBHelper's static database handles so each test opens a new session.
        for (String name : new String[]{"daoMaster", "daoSession", "db", "draftsEntityDao"}) {
            clearStatic(com.evdera.xddgzy.dbmodel.DBHelper.class, name);
        }
        // Drops the default bus, so subscribers registered by an earlier test get no events.
        clearStatic(EventBus.class, "defaultInstance");
        // Screens left open by a test would still get the next test's SMS events.
        cn.smssdk.SMSSDK.unregisterAllEventHandler();
    }

    @After
    public void stopImageLoader() {
        // The next test's application initialises it again.
        ImageLoader.getInstance().destroy();
    }

    /**
     * The field must be static and of a reference type. setAccessible reaches private fields.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper's due tasks until the condition holds; fails after about 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        // A condition that already holds returns after one idle, so waitFor(() -> true) just runs
        // the due main-looper tasks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                // Gives background threads, such as network calls, time to post their results
                // between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
