package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.CommentActivity_;
import com.evdera.xddgzy.ui.info.PlaActivityN_;
import com.evdera.xddgzy.ui.picshow.GallaryActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: an item shows; like, share and comments (with an emoji). */
public class ContentJobTest extends UserJobTestBase {

    @Test
    public void aPhotoIsLikedSharedAndCommentedWithAnEmoji() {
        logIn();
        Activity feed = open(PlaActivityN_.intent(app).get());
        RecyclerView grid = ((UltimateRecyclerView) feed.findViewById(R.id.uRecyclerview)).mRecyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Activity photo = open(started(feed));
        assertTrue(photo instanceof GallaryActivity_);
        TextView likes = (TextView) photo.findViewById(R.id.likeNum);
        assertEquals("0", likes.getText().toString());
        photo.findViewById(R.id.likePic).performClick();
        waitFor(() -> likes.getText().toString().equals("1"));
        photo.findViewById(R.id.likePic).performClick();
        waitFor(() -> likes.getText().toString().equals("0"));

        photo.findViewById(R.id.sharePic).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        photo.findViewById(R.id.comment).performClick();
        Intent toComments = started(photo);
        Activity comments = open(toComments);
        ListView list = (ListView) comments.findViewById(R.id.list);
        EditText input = (EditText) comments.findViewById(R.id.inputContent);
        input.setText("真好看");
        comments.findViewById(R.id.inputEmo).performClick();
        waitFor(() -> comments.findViewById(R.id.gridview) != null);
        GridView emojis = (GridView) comments.findViewById(R.id.gridview);
        waitFor(() -> emojis.getChildCount() > 0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        comments.findViewById(R.id.submit).performClick();
        waitFor(() -> list.getAdapter().getCount() > 2);
        System.out.println(input.getText() + " " + list.getAdapter().getCount());
        comments.finish();
        shadowOf(photo).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("1", ((TextView) photo.findViewById(R.id.commentNum)).getText().toString());
    }
}
