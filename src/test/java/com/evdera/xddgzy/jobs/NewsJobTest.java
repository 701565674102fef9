package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.news.NewsListActivity_;
import com.evdera.xddgzy.ui.info.ContentActivity_;

import org.junit.Test;

public class NewsJobTest extends LauncherDriver {

    /** Job 16: the home's 就业新闻 tile lists the job news, and a tap opens one. */
    @Test
    public void jobNewsTileListsTheNewsAndOpensOne() throws Exception {
        Activity home = home();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.vpMould)).getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains("就业新闻")) tiles.getChildAt(i).performClick();
        }
        Activity news = nextStarted(home);
        assertTrue(news instanceof NewsListActivity_);
        ListView list = (ListView) news.findViewById(R.id.list);
        waitFor(() -> texts(list).contains("毕业生就业形势分析"));
        assertEquals("就业新闻", news.getTitle());
        tapRow(list, "秋季大型双选会邀请函");
        Activity item = nextStarted(news);
        assertTrue(item instanceof ContentActivity_);
        assertEquals(server.url() + "info.php?id=10&casekey=jobnew", loaded(item));
    }
}
