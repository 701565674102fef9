/*
 * Static builders that return freshly allocated lists of home-screen content: banner entries,
 * module shortcuts, show items and news items. Only getMoulds needs a Context, because it builds
 * the launch Intent for each shortcut and reads the stored account type to choose the first one.
 * FrmHome calls getMoulds to fill its module pager. Every call creates new lists, so callers may
 * change what they receive without affecting later calls.
 */
package com.evdera.xddgzy.ui.home;

import android.content.Context;
import android.content.Intent;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.GZPersistent_;
import com.evdera.xddgzy.gzy.ui.GzLoginActivity_;
import com.evdera.xddgzy.gzy.ui.news.NewsListActivity_;
import com.evdera.xddgzy.gzy.ui.student.StudentActivity_;
import com.evdera.xddgzy.ui.H5Activity_;
import com.evdera.xddgzy.ui.edu.EduActivityN_;
import com.evdera.xddgzy.ui.home.entity.DataAD;
import com.evdera.xddgzy.ui.home.entity.DataNews;
import com.evdera.xddgzy.ui.home.entity.DataShow;
import com.evdera.xddgzy.ui.home.entity.Mould;
import com.evdera.xddgzy.ui.info.InfoActivity_;
import com.evdera.xddgzy.ui.info.entity.ColumnItem;

import java.util.ArrayList;
import java.util.List;

public class DataTest {

    /**
     * One banner entry that pairs a bundled image resource with about:blank as its target.
     */
    public static List<DataAD> getADs() {
        ArrayList<DataAD> ads = new ArrayList<>();
        ads.add(new DataAD(R.mipmap.ad, "about:blank"));
        return ads;
    }

    /**
     * Returns null when activity is null, otherwise five shortcuts in display order. FrmHome puts
     * the first eight modules on page one, so all five currently land there.
     */
    public static List<Mould> getMoulds(Context activity) {
        if (activity == null) {
            return null;
        }
        ArrayList<Mould> moulds = new ArrayList<>();

        // Account type 0 sends the first shortcut to the login screen and any other value sends it
        // to the student screen. The choice is fixed inside the Intent, so a later change of
        // account type only takes effect after a fresh call.
        int type = GZPersistent_.getInstance_(activity).getAccountType();
        Intent intent = type == 0 ? GzLoginActivity_.intent(activity).get(): StudentActivity_.intent(activity).get();
        moulds.add(new Mould("就业创业", R.mipmap.ic_module_pioneer_normal, intent));

        ArrayList<ColumnItem> listNews = new ArrayList<>();
        listNews.add(new ColumnItem("news", "校内新闻", 0));
        // The news screen receives its title plus a one-column list whose key is "news".
        intent = InfoActivity_.intent(activity).title("校内新闻").subColum(listNews).get();
        moulds.add(new Mould("校内新闻", R.mipmap.ic_module_news, intent));

        intent = EduActivityN_.intent(activity).get();
        moulds.add(new Mould("教务查询", R.mipmap.ic_module_edu, intent));

        ArrayList<ColumnItem> listShow = new ArrayList<>();
        listShow.add(new ColumnItem("jobnew", "就业新闻", 0));
        intent = NewsListActivity_.intent(activity).title("就业新闻").get();
        moulds.add(new Mould("就业新闻", R.mipmap.ic_module_classroom, intent));

        String calendarUrl = "http://www.school-portal.example/project/spsys/html5/calendar.html";
        // The calendar shortcut opens a web-page screen that loads calendarUrl under the given
        // title.
        intent = H5Activity_.intent(activity).url(calendarUrl).title("学校校历").get();
        moulds.add(new Mould("学校校历", R.mipmap.ic_module_school_normal, intent));
        return moulds;
    }

    /**
     * Six entries, each a caption and an image address. The return type is ArrayList rather than
     * List, so callers get the mutable concrete type directly.
     */
    public static ArrayList<DataShow> getShows() {
        ArrayList<DataShow> shows = new ArrayList<>();
        shows.add(new DataShow("测试1",
                "http://f.hiphotos.baidu.com/image/pic/item/4a36acaf2edda3cce9fe6c2003e93901213f929c.jpg"));
        shows.add(new DataShow("测试2",
                "http://f.hiphotos.baidu.com/image/pic/item/574e9258d109b3def952ee69cebf6c81810a4cc5.jpg"));
        shows.add(new DataShow("测试3",
                "http://f.hiphotos.baidu.com/image/pic/item/574e9258d109b3def952ee69cebf6c81810a4cc5.jpg"));
        shows.add(new DataShow("测试4",
                "http://f.hiphotos.baidu.com/image/pic/item/574e9258d109b3def952ee69cebf6c81810a4cc5.jpg"));
        shows.add(new DataShow("测试5",
                "http://f.hiphotos.baidu.com/image/pic/item/574e9258d109b3def952ee69cebf6c81810a4cc5.jpg"));
        shows.add(new DataShow("测试6",
                "http://f.hiphotos.baidu.com/image/pic/item/574e9258d109b3def952ee69cebf6c81810a4cc5.jpg"));
        return shows;
    }

    /**
     * Six entries, all with the same title, image and about:blank target.
     */
    public static List<DataNews> getNews() {
        ArrayList<DataNews> news = new ArrayList<>();
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        news.add(new DataNews("村民状告市县两级政府 玉林市副市长出庭应诉",
                "http://wap.gxrb.com.cn/image/gallery/littlepic/2015/10/28/m151s20151028.jpg",
                "about:blank"));
        return news;
    }
}
