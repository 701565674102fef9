/*
 * Tests the notice lists: the 公告 tab on the home screen with paging by scroll, and the user's
 * messages under the Me tab, both against the test server. call sends commands straight to the
 * server's communicate.php to log in and post notices without going through the app. rows counts
 * data rows only, so header and footer views do not skew the paging counts. scrollToEnd drags with
 * synthetic touch events so the list's own scroll handling sees the end.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evdera.xddgzy.Personal_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.account.NoticeActivity_;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.utils.Common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class AnnouncementsJobTest extends LauncherDriver {

    /** Job 3: the 公告 tab lists the server's notices, newest first, and a tap opens one. */
    @Test
    public void announceTabListsTheNoticesAndOpensOne() throws Exception {
        Activity home = home();
        ListView list = announcements(home);
        List<String> shown = texts(list);
        // indexOf gives -1 for a missing title, so the check also needs the newer notice to be
        // shown, and a missing older one fails it too.
        int newer = shown.indexOf("校园网维护通知");
        assertTrue("newest first: " + shown, 0 <= newer && newer < shown.indexOf("期末考试安排通知"));
        tapRow(list, "期末考试安排通知");
        Activity item = nextStarted(home);
        assertTrue(item instanceof ContentActivity_);
        // The content screen must load the notice's page by its id and case key on the test
        // server.
        assertEquals(server.url() + "info.php?id=5&casekey=notice", loaded(item));
    }

    /** Scrolling to the end loads the next page while the server reports more, and stops when it reports none. */
    @Test
    public void announcementsPageOnScrollUntilTheServerHasNoMore() throws Exception {
        // Logs in over HTTP to get a session, sending the password as the value Common.md5 gives
        // for it.
        Object session = ((Map) call("User.Login", "{\"phone\":\"13800000000\",\"pwd\":\"" + Common.md5("123456") + "\"}").get("data")).get("session");
        // After these nine posts the list expects 12 notices in all: 10 on the first page and the
        // remaining 2 after one scroll.
        for (int i = 1; i <= 9; i++) {
            call("Information.PostInformation", "{\"session\":\"" + session + "\",\"casekey\":\"notice\",\"title\":\"通知" + i + "\"}");
        }
        ListView list = announcements(home());
        assertEquals(10, rows(list));
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        // A second scroll, with nothing left, must add no rows and must not show the more footer.
        scrollToEnd(list);
        assertTrue(texts(list).contains("关于国庆节放假的通知"));
        assertTrue(!texts(list).contains("查看更多"));
        assertEquals(12, rows(list));
    }

    /** Job 3, my messages (Me tab): the user's notices list, and a tap opens the notice's page. */
    @Test
    public void myMessagesListTheUsersNoticesAndOpenOne() throws Exception {
        logIn("13800000000", "123456");
        Activity home = home();
        home.findViewById(R.id.tabMe).performClick();
        waitFor(() -> true);
        home.findViewById(R.id.mymsg).performClick();
        Activity notices = nextStarted(home);
        assertTrue(notices instanceof NoticeActivity_);
        ListView list = (ListView) notices.findViewById(R.id.xlist);
        waitFor(() -> texts(list).contains("欢迎使用校园客户端"));
        assertTrue(texts(list).contains("审核"));
        tapRow(list, "你的发布已通过审核");
        Activity page = nextStarted(notices);
        assertTrue(page instanceof WebActivity_);
        assertEquals("你的发布已通过审核", page.getTitle());
        assertEquals(server.url() + "notice.php?id=2", loaded(page));
    }

    /** My messages whose session the server refuses: 暂无消息. */
    @Test
    public void myMessagesOfARefusedSessionShowNone() {
        // The server does not know this session, so the message list comes back empty and shows
        // the no-data view.
        Personal_.getInstance_(app).setSession("expired");
        Activity notices = open(NoticeActivity_.class);
        waitFor(() -> notices.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    private ListView announcements(Activity home) {
        home.findViewById(R.id.tabAnnounce).performClick();
        ListView list = (ListView) home.findViewById(R.id.frmAnnounce);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, so they are subtracted to count notices only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger drags the list up to its last row. */
    private void scrollToEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, list.getHeight() - 5 - i * list.getHeight(), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 5 - 20 * list.getHeight(), 0));
        // Lets the fling and any page load that reaching the end starts run on the main looper.
        waitFor(() -> true);
    }

    /**
     * Sends the command and the URL-encoded JSON info as query parameters of a POST, and parses
     * the JSON reply into a Map. getInputStream is what performs the request.
     */
    private static Map call(String command, String info) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "communicate.php?command=" + command
                + "&info=" + URLEncoder.encode(info, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        return new ObjectMapper().readValue(c.getInputStream(), Map.class);
    }
}
