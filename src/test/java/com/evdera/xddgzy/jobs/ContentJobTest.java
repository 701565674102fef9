package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.Personal_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.DataComment;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.home.DataTest;
import com.evdera.xddgzy.ui.info.PlaActivityN_;
import com.evdera.xddgzy.ui.picshow.GallaryActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: an item shows; like, share and comments (with an emoji). */
public class ContentJobTest extends UserJobTestBase {

    /** The photo feed's newest item (运动会瞬间: one picture, no likes, no comments), opened. */
    private Activity openPhoto() {
        Activity feed = open(PlaActivityN_.intent(app).get());
        RecyclerView grid = ((UltimateRecyclerView) feed.findViewById(R.id.uRecyclerview)).mRecyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity photo = open(started(feed));
        assertTrue(photo instanceof GallaryActivity_);
        return photo;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void postComment(Activity comments, String text) {
        ((EditText) comments.findViewById(R.id.inputContent)).setText(text);
        comments.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aPhotoIsLikedSharedAndCommentedWithAnEmoji() {
        logIn();
        Activity photo = openPhoto();
        assertEquals("1/1", photo.getTitle().toString());
        assertEquals("0", text(photo, R.id.likeNum));
        photo.findViewById(R.id.likePic).performClick();
        waitFor(() -> text(photo, R.id.likeNum).equals("1"));
        photo.findViewById(R.id.likePic).performClick();
        waitFor(() -> text(photo, R.id.likeNum).equals("0"));

        photo.findViewById(R.id.sharePic).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        photo.findViewById(R.id.comment).performClick();
        Intent toComments = started(photo);
        Activity comments = open(toComments);
        EditText input = (EditText) comments.findViewById(R.id.inputContent);
        input.setText("真好看");
        input.setSelection(input.length());
        comments.findViewById(R.id.inputEmo).performClick();
        waitFor(() -> comments.findViewById(R.id.gridview) != null);
        GridView emojis = (GridView) comments.findViewById(R.id.gridview);
        waitFor(() -> emojis.getChildCount() > 0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        comments.findViewById(R.id.submit).performClick();
        ListView list = (ListView) comments.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 2 && list.getChildAt(1).findViewById(R.id.content) != null);
        TextView shown = (TextView) list.getChildAt(1).findViewById(R.id.content);
        assertEquals("小明", ((TextView) list.getChildAt(1).findViewById(R.id.nick)).getText().toString());
        assertEquals("真好看[微笑]", shown.getText().toString());
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);

        comments.finish();
        shadowOf(photo).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("1", text(photo, R.id.commentNum));
    }

    @Test
    public void aGuestWhoTapsLikeCommentOrPostIsSentToLogin() {
        Activity photo = openPhoto();
        photo.findViewById(R.id.likePic).performClick();
        assertEquals(LoginActivityN_.class.getName(), started(photo).getComponent().getClassName());
        photo.findViewById(R.id.comment).performClick();
        assertEquals(LoginActivityN_.class.getName(), started(photo).getComponent().getClassName());
        for (Intent postsIn : new Intent[]{PlaActivityN_.intent(app).get(), DataTest.getMoulds(app).get(1).getIntent()}) {
            Activity section = open(postsIn);
            shadowOf(section).clickMenuItem(R.id.action_edit);
            assertEquals(LoginActivityN_.class.getName(), started(section).getComponent().getClassName());
        }
        waitFor(() -> true);
        assertEquals("0", text(photo, R.id.likeNum));
        assertEquals(1, server.rows("likes").size());
    }

    @Test
    public void aLikeOrCommentWithAnExpiredSessionIsRefusedWithTheServersText() {
        logIn();
        Activity photo = openPhoto();
        Personal_.getInstance_(app).setSession("expired");
        photo.findViewById(R.id.likePic).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(photo, R.id.likeNum));

        photo.findViewById(R.id.comment).performClick();
        Activity comments = open(started(photo));
        ShadowToast.reset();
        postComment(comments, "好");
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("好", text(comments, R.id.inputContent));
        assertEquals(1, server.rows("comments").size());
    }

    @Test
    public void commentsListTenAPageAndTheNextPageLoadsOnRequest() {
        logIn();
        Activity photo = openPhoto();
        photo.findViewById(R.id.comment).performClick();
        Activity comments = open(started(photo));
        ListView list = (ListView) comments.findViewById(R.id.list);
        for (int i = 1; i <= 11; i++) {
            int shown = Math.min(i, 10);
            postComment(comments, "第" + i + "楼");
            waitFor(() -> list.getAdapter().getCount() == shown + 2 && text(comments, R.id.inputContent).isEmpty());
        }
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(11, null, list);
        footer.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 13);
        Set<String> shown = new HashSet<>();
        for (int i = 1; i <= 11; i++) shown.add(((DataComment) list.getAdapter().getItem(i)).getDescription());
        assertEquals(11, shown.size());
    }

    @Test
    public void aLoadedPictureIsSavedToTheDownloadFolder() {
        Activity photo = openPhoto();
        waitFor(() -> photo.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        photo.findViewById(R.id.savePic).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存至："));
    }
}
