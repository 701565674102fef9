/*
 * Checks the Me tab and the screens behind it against the server's data. Before each test the user
 * logs in and the home's Me tab is opened, and the wait for the nickname marks the profile as
 * loaded. listed opens the list behind a Me row and keeps it in mine, going back from the previous
 * one first, so one test can make several calls. Two tests first log the account in from another
 * client, so this session fails, and then check that sign-in still counts.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.Personal_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.CommentActivity_;
import com.evdera.xddgzy.ui.account.PersonalActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.utils.Common;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the Me tab, daily sign-in and points, my likes, posts and comments, profile edits. */
public class MeJobTest extends ScreenDriver {
    /**
     * mine is the list screen that listed opened last; home hosts the Me tab in every test.
     */
    private Activity home, mine;

    @Before
    public void openTheMeTab() {
        configFetched();
        logIn("13800000000", "123456");
        home = open(HomeActivityN_.class);
        click(home, R.id.tabMe);
        waitFor(() -> "小明".equals(text(home, R.id.nickNm)));
    }

    @Test
    public void profileShowsAndSignInAddsPoints() throws Exception {
        assertEquals("Lv.2", text(home, R.id.level));
        assertEquals("120积分", text(home, R.id.integral));
        click(home, R.id.signatureBtn);
        // One sign-in adds 5 points, taking 120 to 125; the wait also needs fullCover gone, so the
        // next tap comes after it hides.
        waitFor(() -> "125积分".equals(text(home, R.id.integral))
                && home.findViewById(R.id.fullCover).getVisibility() == View.GONE);
        click(home, R.id.integralBtn);
        Activity points = next(home);
        assertEquals("125积分", text(points, R.id.integralTotal));
        assertEquals("今日获得5积分", text(points, R.id.integralToday));
    }

    @Test
    public void signInIsRefusedTheSecondTimeTheSameDay() {
        Activity me = open(PersonalActivity_.class);
        ViewGroup content = (ViewGroup) me.findViewById(android.R.id.content);
        waitFor(() -> "120积分".equals(text(me, R.id.integral)));
        click(me, R.id.signatureBtn);
        // The wait also needs the content view back to a single child before the second tap.
        waitFor(() -> "125积分".equals(text(me, R.id.integral)) && content.getChildCount() == 1);
        assertEquals("今日已经领取积分！", clickForToast(me, R.id.signatureBtn));
        click(me, R.id.logout);
        assertTrue(me.isFinishing());
        assertFalse(Personal_.getInstance_(RuntimeEnvironment.getApplication()).isLogined());
    }

    @Test
    public void myLikesPostsAndCommentsListWhatTheUserDid() throws Exception {
        assertEquals("[我校学子获省级竞赛一等奖]", listed(R.id.mylike, R.id.title).toString());
        assertEquals("[运动会瞬间]", listed(R.id.mypost, R.id.title).toString());
        // Each comment is listed with the 评论： prefix before its text.
        assertEquals("[评论： 典礼很隆重[微笑]]", listed(R.id.mysubmit, R.id.content).toString());
        ListView list = (ListView) mine.findViewById(R.id.list);
        int at = list.getHeaderViewsCount();
        // mine is now the comments list from the last listed call, and its first item after the
        // headers opens the item the comment was made on.
        list.performItemClick(list.getChildAt(at), at, 0);
        Activity item = next(mine);
        assertTrue(item instanceof ContentActivity_);
        assertEquals("新学期开学典礼隆重举行", ((Toolbar) item.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void profileAndAvatarEditsAreSaved() throws Exception {
        click(home, R.id.editInfo);
        Activity edit = next(home);
        assertEquals("男", text(edit, R.id.sex));
        click(edit, R.id.avatar);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the avatar dialog starts a picker, and its intent is answered below with a
        // file copied from the app's drawables.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File("src/main/res/drawable/emo_08.png").toPath(), photo.toPath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar dialog is kept so the wait can tell the sex dialog apart from it; item 2 then
        // sets the sex that later shows as 女.
        AlertDialog pickWay = ShadowAlertDialog.getLatestAlertDialog();
        click(edit, R.id.sex);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pickWay);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Quotes in the nickname must come back unchanged on the Me tab.
        type(edit, R.id.nickName, "\"小明\"");
        assertEquals("保存成功", clickForToast(edit, R.id.save));
        back(home, edit);
        waitFor(() -> "\"小明\"".equals(text(home, R.id.nickNm)));
        click(home, R.id.editInfo);
        Activity again = next(home);
        assertEquals("女", text(again, R.id.sex));
        // The server stored an /upload/ path as the user's avatar.
        assertTrue(server.rows("users").get(0).get("headico").toString().contains("/upload/"));
    }

    @Test
    public void signInWorksWhereTheProfileFailedToLoad() throws Exception {
        logInElsewhere();
        Activity me = open(PersonalActivity_.class);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are counted before the tap so the wait ends on a new toast, not on the session
        // toast already shown.
        int shown = ShadowToast.shownToastCount();
        click(me, R.id.signatureBtn);
        // the sign is counted and the profile asked for again
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        // The server's points rise from 120 to 125 even though the profile never loaded.
        assertEquals(125, server.rows("users").get(0).get("integral"));
    }

    @Test
    public void signInFromTheMeTabWorksWhereTheProfileFailedToLoad() throws Exception {
        logInElsewhere();
        Activity other = open(HomeActivityN_.class);
        click(other, R.id.tabMe);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        int shown = ShadowToast.shownToastCount();
        click(other, R.id.signatureBtn);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(125, server.rows("users").get(0).get("integral"));
    }

    @Test
    public void myCommentsShowABracketedWordThatIsNoEmoji() throws Exception {
        Activity comments = open(CommentActivity_.intent(home).submitId("1").get());
        type(comments, R.id.inputContent, "[赞]同意");
        click(comments, R.id.submit);
        waitFor(() -> server.rows("comments").size() == 2);
        comments.finish();
        // The new comment is listed first, and [赞] stays as plain text.
        assertEquals("[评论： [赞]同意, 评论： 典礼很隆重[微笑]]", listed(R.id.mysubmit, R.id.content).toString());
    }

    /** The same account logs in on another phone, so the session this one holds is no longer valid. */
    private static void logInElsewhere() throws Exception {
        // The password is sent as its md5 inside a JSON info parameter in the query of a POST.
        String info = "{\"phone\":\"13800000000\",\"pwd\":\"" + Common.md5("123456") + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "communicate.php?command=User.Login&info="
                + URLEncoder.encode(info, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        // Reading the response is what sends the request; the stream is closed at once because its
        // body is not needed.
        c.getInputStream().close();
    }

    /**
     * Goes back from the list opened last, if any, opens the list behind a row of the Me tab and
     * returns the texts of the given view of its items.
     */
    private List<String> listed(int row, int view) throws Exception {
        if (mine != null) {
            // The previous list is closed and its result is handed to home before the next row is
            // tapped.
            mine.onBackPressed();
            back(home, mine);
        }
        click(home, row);
        mine = next(home);
        ListView list = (ListView) mine.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        waitFor(() -> {
            // The list is read afresh on each poll, so rows from an earlier poll are not counted
            // twice; the wait ends once any row shows the view.
            out.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(view);
                if (t != null) out.add(t.getText().toString());
            }
            return !out.isEmpty();
        });
        return out;
    }
}
