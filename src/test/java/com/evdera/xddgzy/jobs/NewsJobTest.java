/*
 * Tests the job-news list that the home screen's 就业新闻 tile opens. The first test follows the tile
 * to the list, waits for the entries and opens one in the content screen, then checks the URL that
 * screen loaded. The second test seeds the server with 99 extra entries so that the first page of
 * 100 is full, then pages on with the list's 查看更多 footer. Both tests use the helpers and the
 * server they inherit from LauncherDriver.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.news.NewsListActivity_;
import com.evdera.xddgzy.ui.info.ContentActivity_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NewsJobTest extends LauncherDriver {

    /** Job 16: the home's 就业新闻 tile lists the job news, and a tap opens one. */
    @Test
    public void jobNewsTileListsTheNewsAndOpensOne() throws Exception {
        Activity home = home();
        // The tiles are the children of the first page inside vpMould, and each tile is matched by
        // the texts it shows.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vpMould)).getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // There is no break, so every tile whose texts contain 就业新闻 is clicked.
            if (texts(tiles.getChildAt(i)).contains("就业新闻")) tiles.getChildAt(i).performClick();
        }
        Activity news = nextStarted(home);
        assertTrue(news instanceof NewsListActivity_);
        ListView list = (ListView) news.findViewById(R.id.list);
        // The rows arrive after the screen opens, so the title and the tap wait until a known
        // entry is listed.
        waitFor(() -> texts(list).contains("毕业生就业形势分析"));
        assertEquals("就业新闻", news.getTitle());
        tapRow(list, "秋季大型双选会邀请函");
        Activity item = nextStarted(news);
        assertTrue(item instanceof ContentActivity_);
        // The content URL is the server root plus info.php, with the tapped entry's id and
        // casekey; here that is id=10 and casekey=jobnew.
        assertEquals(server.url() + "info.php?id=10&casekey=jobnew", loaded(item));
    }

    /** 查看更多 at the end of a full page of 100 job news adds the next page. */
    @Test
    @SuppressWarnings("unchecked")
    public void jobNewsPageOnToTheNextHundred() throws Exception {
        // Added ids run from 101 to 199, with titles 就业简讯1 to 就业简讯99 and ages 11 to 109; with the
        // base entries that makes 101 rows, which leaves one for the second page.
        serverStartsFrom(data -> { // 101 job news
            for (int i = 1; i <= 99; i++) {
                ((List<Object>) data.get("infos")).add(Map.of("id", "" + (100 + i), "casekey", "jobnew", "type", 0,
                        "title", "就业简讯" + i, "userid", "2", "age", 10 + i));
            }
        });
        Activity home = home();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vpMould)).getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains("就业新闻")) tiles.getChildAt(i).performClick();
        }
        ListView list = (ListView) nextStarted(home).findViewById(R.id.list);
        // rows leaves out header and footer views, so 100 means one full page of data.
        waitFor(() -> rows(list) == 100);
        while (list.getLastVisiblePosition() < list.getCount() - 1) list.scrollListBy(list.getHeight()); // to the end
        ArrayList<View> more = new ArrayList<>();
        // findViewsWithText searches only the rows the list has laid out, which is why the list is
        // first scrolled to its last position; get(0) throws if no footer was found.
        list.findViewsWithText(more, "查看更多", View.FIND_VIEWS_WITH_TEXT);
        more.get(0).performClick();
        waitFor(() -> rows(list) == 101);
        while (list.getLastVisiblePosition() < list.getCount() - 1) list.scrollListBy(list.getHeight());
        assertTrue(texts(list).contains("就业简讯99"));
    }

    /**
     * Data rows only: for example, 100 entries plus the 查看更多 footer give a getCount of 101, which
     * returns 100.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
