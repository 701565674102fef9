package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.Personal_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.DataComment;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.PlaActivityN_;
import com.evdera.xddgzy.ui.picshow.GallaryActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: an item shows; like, share and comments (with an emoji). */
public class ContentJobTest extends ScreenDriver {

    @Before
    public void appStarted() {
        configFetched();
    }

    /** The photo feed's newest item (运动会瞬间: one picture, no likes, no comments), opened. */
    private Activity openPhoto() throws Exception {
        Activity feed = open(PlaActivityN_.class);
        RecyclerView grid = ((UltimateRecyclerView) feed.findViewById(R.id.uRecyclerview)).mRecyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity photo = next(feed);
        assertTrue(photo instanceof GallaryActivity_);
        return photo;
    }

    static String startedScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPhotoIsLikedSharedAndCommentedWithAnEmoji() throws Exception {
        logIn("13800000000", "123456");
        Activity photo = openPhoto();
        assertEquals("1/1", photo.getTitle().toString());
        assertEquals("0", text(photo, R.id.likeNum));
        click(photo, R.id.likePic);
        waitFor(() -> text(photo, R.id.likeNum).equals("1"));
        click(photo, R.id.likePic);
        waitFor(() -> text(photo, R.id.likeNum).equals("0"));
        assertEquals("分享成功", clickForToast(photo, R.id.sharePic));

        click(photo, R.id.comment);
        Activity comments = next(photo);
        EditText input = (EditText) comments.findViewById(R.id.inputContent);
        input.setText("真好看[赞]");
        input.setSelection(input.length());
        click(comments, R.id.inputEmo);
        waitFor(() -> comments.findViewById(R.id.gridview) != null);
        GridView emojis = (GridView) comments.findViewById(R.id.gridview);
        waitFor(() -> emojis.getChildCount() > 0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        click(comments, R.id.submit);
        ListView list = (ListView) comments.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 2 && list.getChildAt(1).findViewById(R.id.content) != null);
        View row = list.getChildAt(1);
        TextView shown = (TextView) row.findViewById(R.id.content);
        assertEquals("小明", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        assertEquals("真好看[赞][微笑]", shown.getText().toString());
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);

        comments.finish();
        back(photo, comments);
        assertEquals("1", text(photo, R.id.commentNum));
    }

    @Test
    public void aGuestWhoTapsLikeCommentOrPostIsSentToLogin() throws Exception {
        Activity photo = openPhoto();
        click(photo, R.id.likePic);
        assertEquals(LoginActivityN_.class.getName(), startedScreen(photo));
        click(photo, R.id.comment);
        assertEquals(LoginActivityN_.class.getName(), startedScreen(photo));
        Activity feed = open(PlaActivityN_.class);
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        assertEquals(LoginActivityN_.class.getName(), startedScreen(feed));
        assertEquals("0", text(photo, R.id.likeNum));
        assertEquals(1, server.rows("likes").size());
    }

    @Test
    public void aLikeOrCommentWithAnExpiredSessionIsRefusedWithTheServersText() throws Exception {
        logIn("13800000000", "123456");
        Activity photo = openPhoto();
        Personal_.getInstance_(RuntimeEnvironment.getApplication()).setSession("expired");
        assertEquals("登录已失效，请重新登录", clickForToast(photo, R.id.likePic));
        assertEquals("0", text(photo, R.id.likeNum));

        click(photo, R.id.comment);
        Activity comments = next(photo);
        type(comments, R.id.inputContent, "好");
        assertEquals("登录已失效，请重新登录", clickForToast(comments, R.id.submit));
        assertEquals("好", text(comments, R.id.inputContent));
        assertEquals(1, server.rows("comments").size());
    }

    @Test
    public void commentsListTenAPageAndTheNextPageLoadsOnRequest() throws Exception {
        logIn("13800000000", "123456");
        Activity photo = openPhoto();
        click(photo, R.id.comment);
        Activity comments = next(photo);
        ListView list = (ListView) comments.findViewById(R.id.list);
        for (int i = 1; i <= 11; i++) {
            int shown = Math.min(i, 10);
            String floor = "第" + i + "楼";
            type(comments, R.id.inputContent, floor);
            click(comments, R.id.submit);
            // the list is reloaded once the newest comment heads it (its end in view may load page 2 too)
            waitFor(() -> list.getAdapter().getCount() >= shown + 2
                    && floor.equals(((DataComment) list.getAdapter().getItem(1)).getDescription()));
        }
        if (list.getAdapter().getCount() == 12) {
            ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0).performClick(); // 查看更多
        }
        waitFor(() -> list.getAdapter().getCount() == 13);
        Set<String> shown = new HashSet<>();
        for (int i = 1; i <= 11; i++) shown.add(((DataComment) list.getAdapter().getItem(i)).getDescription());
        assertEquals(11, shown.size());
    }

    @Test
    public void aLoadedPictureIsSavedToTheDownloadFolder() throws Exception {
        Activity photo = openPhoto();
        waitFor(() -> photo.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        String saved = clickForToast(photo, R.id.savePic);
        assertTrue(saved, saved.startsWith("图片已保存至："));
    }
}
