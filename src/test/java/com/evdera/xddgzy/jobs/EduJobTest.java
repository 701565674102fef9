/*
 * Walks through the education corner. The tests cover the home tile to the module grid, the inline
 * edu login panel and its back-key handling, the separate edu login screen, a failed module fetch
 * and its retry, a club module opening a web page, the score list, and free classrooms by building
 * and period. Screens are built with Robolectric's buildActivity, often from the intent the
 * previous screen started, so its extras carry over. Views are located by their shown text through
 * the base class's find, tap and texts helpers. One test registers itself on EventBus to collect
 * failed ResultTmp replies, and uses reflection to point the service's api at an unreachable
 * address.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.api.ApiService;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.edu.ClubActivity_;
import com.evdera.xddgzy.ui.edu.EduActivityN_;
import com.evdera.xddgzy.ui.edu.EduLoginActivity_;
import com.evdera.xddgzy.ui.edu.MyListActivity_;
import com.evdera.xddgzy.ui.edu.classroom.ClassroomActivity_;
import com.evdera.xddgzy.ui.edu.classroom.ClassroomDetailActivity_;
import com.evdera.xddgzy.ui.edu.view.ModuleRecyclerView;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Job 9: the education corner. */
public class EduJobTest extends EduFeesWebBase {

    @Test
    public void homeTileOpensTheEduGridAndAModuleAsksForTheEduLogin() {
        // The home screen's tiles come from the config, so the config is fetched before the home
        // screen is built.
        fetchConfig();
        Activity home = Robolectric.buildActivity(HomeActivityN_.class).setup().get();
        tap(home.findViewById(R.id.vpMould), "教务查询");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EduActivityN_.class.getName(), next.getComponent().getClassName());
        // The edu screen is built from the exact intent home started, and the test waits until its
        // module grid shows its modules.
        Activity edu = Robolectric.buildActivity(EduActivityN_.class, next).setup().get();
        ModuleRecyclerView grid = (ModuleRecyclerView) edu.findViewById(R.id.eduModuleView);
        waitFor(() -> find(grid, "考试安排") != null);

        // Without an edu login, tapping a module does not start a screen. It shows the login panel
        // instead, as the next line checks.
        tap(grid, "成绩查询");
        View panel = edu.findViewById(R.id.panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // With both fields empty, the login is refused locally with a toast.
        panel.findViewById(R.id.login).performClick();
        assertEquals("请完整填写学号和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) panel.findViewById(R.id.account)).setText("2015001");
        ((EditText) panel.findViewById(R.id.paswd)).setText("123456");
        // The server refuses these credentials. The refusal text appears in the panel's tip and no
        // screen is started.
        panel.findViewById(R.id.login).performClick();
        assertEquals("**用户名或密码错误！**", ((TextView) panel.findViewById(R.id.resultTip)).getText().toString());
        assertNull(shadowOf(edu).getNextStartedActivity());

        // While the panel is up, the back key is consumed (onKeyDown returns true) and the
        // activity does not finish. A later toast follows and the info panel is shown.
        assertTrue(edu.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        waitFor(() -> "查无此账号！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edu.isFinishing());
        assertEquals(View.VISIBLE, edu.findViewById(R.id.infoPanel).getVisibility());

        tap(grid, "成绩查询"); // the panel slides up again and stays dimmed
        // Idling the main looper for a second lets the slide animation finish. The root's
        // background is then 0x80000000, which is black at alpha 0x80, about half opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0x80000000, ((ColorDrawable) edu.findViewById(R.id.root).getBackground()).getColor());
    }

    @Test
    public void eduLoginScreenClosesOnlyWithBothFields() {
        // The standalone edu login screen stays open until both the account and the password are
        // filled in.
        Activity login = Robolectric.buildActivity(EduLoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("2015001");
        login.findViewById(R.id.login).performClick();
        assertEquals("请完整填写学号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.paswd)).setText("123456");
        // Once both fields hold text, the screen finishes. No server check is waited for here.
        login.findViewById(R.id.login).performClick();
        assertTrue(login.isFinishing());
    }

    /** Failed replies, as the grids get them. */
    private final List<ResultTmp> failures = new CopyOnWriteArrayList<>();

    /**
     * EventBus calls this method by its name for each ResultTmp posted while the test is
     * registered. Only replies whose status succeed value is not 1 are kept. The copy-on-write
     * list allows adding entries while another thread reads them.
     */
    public void onEventMainThread(ResultTmp reply) {
        if (reply.getStatus().getSucceed() != 1) failures.add(reply);
    }

    @Test
    public void failedModuleFetchShowsTheEmptyViewAndRetries() throws Exception {
        // Reaches the private api field of GZService through reflection. Port 1 on localhost
        // refuses the connection, so module fetches fail.
        Field field = GZService.class.getDeclaredField("api");
        field.setAccessible(true);
        ApiService api = (ApiService) field.get(GZService_.getInstance_(RuntimeEnvironment.getApplication()));
        api.setRootUrl("http://127.0.0.1:1");
        EventBus.getDefault().register(this);
        Activity club = Robolectric.buildActivity(ClubActivity_.class).setup().get();
        ModuleRecyclerView grid = (ModuleRecyclerView) club.findViewById(R.id.clubModuleView);
        // The ProgressBar inside the grid serves as its empty view while nothing has loaded.
        View empty = first(grid, ProgressBar.class);
        // At least two failures show that the fetch was retried. Until a fetch succeeds, the grid
        // has no adapter.
        waitFor(() -> failures.size() >= 2);
        assertTrue(empty.isShown());
        assertNull(grid.getAdapter());

        // The real root URL is restored from the app's resources. The next retry then succeeds and
        // fills the grid with four modules, which hides the empty view.
        api.setRootUrl(RuntimeEnvironment.getApplication().getString(R.string.server_root));
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertFalse(empty.isShown());
    }

    @Test
    public void clubModuleOpensItsPageInAWebView() {
        // The config supplies site_url, the base address the module's page path is joined to.
        fetchConfig();
        Activity club = Robolectric.buildActivity(ClubActivity_.class).setup().get();
        ModuleRecyclerView grid = (ModuleRecyclerView) club.findViewById(R.id.clubModuleView);
        waitFor(() -> find(grid, "课表查询") != null);
        tap(grid, "课表查询");

        Intent next = shadowOf(club).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebActivity_.class, next).setup().get();
        assertEquals("课表查询", title(page));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The expected URL is site_url followed by the module's relative page path.
        assertEquals(GZ.Config.getSite_url() + "edu/timetable.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myListShowsScoresUnderTheirTerms() {
        Activity scores = Robolectric.buildActivity(MyListActivity_.class).setup().get();
        ListView list = (ListView) scores.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Row 0 is the term header and row 1 a course with its score. The texts helper joins
        // visible texts with spaces, while the tabs come from the data itself.
        assertEquals("2014学年\t\t第1学期", texts(list.getChildAt(0)));
        assertEquals("道家思想与现代文明 87", texts(list.getChildAt(1)));
    }

    @Test
    public void buildingOpensItsFreeRoomsByPeriod() {
        Activity buildings = Robolectric.buildActivity(ClassroomActivity_.class).setup().get();
        ListView list = (ListView) buildings.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Row 1 is the first building, with its campus, building name and room total.
        assertEquals("西校区\t第一教学楼 总共有10间", texts(list.getChildAt(1)));
        tapRow(list, "西校区\t第一教学楼");
        Intent next = shadowOf(buildings).getNextStartedActivity();

        // The room screen is built from the intent the row tap started, and its title is the
        // tapped building's name.
        Activity rooms = Robolectric.buildActivity(ClassroomDetailActivity_.class, next).setup().get();
        assertEquals("西校区\t第一教学楼", title(rooms));
        ListView states = (ListView) rooms.findViewById(R.id.listView);
        View time4 = rooms.findViewById(R.id.time4);
        waitFor(() -> states.getChildCount() == 5);
        View room = states.getChildAt(0);
        // In the default period set, each room row shows its number and four period states.
        assertEquals("101 空闲 占用 空闲 占用", texts(room));
        // The first and second period states differ in their enabled flag, as asserted.
        assertFalse(room.findViewById(R.id.state1).isEnabled());
        assertTrue(room.findViewById(R.id.state2).isEnabled());

        // The night tab lists two rooms with three periods, so the fourth time column is hidden.
        rooms.findViewById(R.id.tabNight).performClick();
        waitFor(() -> states.getChildCount() == 2);
        assertEquals(View.GONE, time4.getVisibility());
        assertEquals("102 占用 空闲 占用", texts(states.getChildAt(1)));
        // The afternoon tab shows four rooms and brings the fourth column back. Its first time
        // label switches to the afternoon text.
        rooms.findViewById(R.id.tabPm).performClick();
        waitFor(() -> states.getChildCount() == 4);
        assertEquals(View.VISIBLE, time4.getVisibility());
        assertEquals(rooms.getString(R.string.pm_time1), ((TextView) rooms.findViewById(R.id.time1)).getText().toString());
    }
}
