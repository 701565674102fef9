/*
 * Each test calls a GZService method with a freshly made String as its req. The reply comes back
 * as a Result on the default EventBus, where onEventMainThread collects it. replyTo runs the main
 * looper until a reply carrying that very String object appears, so replies to other calls are
 * never taken for it. Failure cases are checked by succeed 0 together with a non-empty error text.
 */
package com.evdera.xddgzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.ADItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * GZService called as the screens call it, through the real clients against the stand-in server.
 */
public class GZServiceTest extends AppTestBase {
    /**
     * Port 1 on loopback is treated as closed, so a client rooted here fails at connect time.
     */
    private static final String CLOSED_PORT = "http://127.0.0.1:1";
    private static final String CONFIG_INFO = "{\"code\":\"YOUR_AGENT_ID\"}";

    /**
     * A copy-on-write list, so a stream in replyTo is not disturbed by an event added meanwhile.
     */
    private final List<Result> replies = new CopyOnWriteArrayList<Result>();
    private GZService service;

    @Before
    public void subscribe() {
        service = GZService_.getInstance_(RuntimeEnvironment.getApplication());
        // JUnit runs the superclass @Before first, so this registers on the fresh default bus left
        // after resetApp cleared the old one.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this method by its name and delivers on the main thread. Every Result posted
     * is kept, whatever its req.
     */
    public void onEventMainThread(Result event) {
        replies.add(event);
    }

    /** The reply whose req is the very String given; a new String tells it from an equal one. */
    private Result replyTo(String req) {
        waitFor(() -> replies.stream().anyMatch(r -> r.getReq() == req));
        return replies.stream().filter(r -> r.getReq() == req).findFirst().get();
    }

    private static void assertFailedWithText(Result reply) {
        assertEquals(0, reply.getStatus().getSucceed());
        assertFalse(TextUtils.isEmpty(reply.getStatus().getError_desc()));
    }

    @Test
    public void replyIsTaggedWithTheCallersReq() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GZ);
        String req = new String("{}");
        service.getBanner(req);
        ResultTmp<List<ADItem>> reply = (ResultTmp<List<ADItem>>) replyTo(req);
        assertEquals(1, reply.getStatus().getSucceed());
        assertFalse(TextUtils.isEmpty(reply.getData().get(0).getPhoto()));
    }

    @Test
    public void wrongPasswordIsRefused() {
        String req = new String("{\"name\":\"2015001\",\"pwd\":\"0123456789abcdef0123456789abcdef\"}");
        service.login(1, req);
        assertFailedWithText(replyTo(req));
    }

    @Test
    public void unreachableServerGivesAFailure() {
        // service.api is the client that getIndex goes through, so repointing it makes that call
        // fail.
        service.api.setRootUrl(CLOSED_PORT);
        String req = new String("{\"userid\":\"0\"}");
        service.getIndex(req);
        assertFailedWithText(replyTo(req));
    }

    @Test
    public void configIsKeptOnceFetched() {
        String first = new String(CONFIG_INFO);
        service.getSysConfigByCache(first);
        assertEquals(1, replyTo(first).getStatus().getSucceed());
        // The fetched config lands in the static GZ.Config, which resetApp clears before each
        // test.
        assertEquals("http://127.0.0.1:18380/", GZ.Config.getSite_url());

        // With betaApi unreachable, the second call can succeed only from the config kept by the
        // first.
        service.betaApi.setRootUrl(CLOSED_PORT);
        String second = new String(CONFIG_INFO);
        service.getSysConfigByCache(second);
        assertEquals(1, replyTo(second).getStatus().getSucceed());
    }
}
