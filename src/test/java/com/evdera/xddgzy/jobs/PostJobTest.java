package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.PlaActivityN_;
import com.evdera.xddgzy.utils.Utils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a post with pictures picked from the device; drafts. */
public class PostJobTest extends UserJobTestBase {
    private final List<String> pictures = new ArrayList<>();

    /** The device's media store, as far as the picker reads it: what the media scanner put in. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File f = new File(values.getAsString(MediaStore.MediaColumns.DATA));
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            rows.add(0, values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Two small photos taken with the camera, in the device's DCIM/Camera album. */
    @Before
    public void putPicturesOnTheDevice() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        for (String name : new String[]{"IMG_1.png", "IMG_2.png"}) {
            File f = new File(album, name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            Utils.addImageToGallery(app, f.getAbsolutePath());
            pictures.add(f.getAbsolutePath());
        }
    }

    @Test
    public void aPhotoPostWithTwoPicturesIsUploadedAndShownInItsSection() {
        logIn();
        Activity feed = open(PlaActivityN_.intent(app).get());
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(feed));
        ((EditText) editor.findViewById(R.id.title)).setText("春天的校园");
        ((EditText) editor.findViewById(R.id.content)).setText("樱花开了");
        pickPictures(editor, 0, 1);
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);

        Activity again = open(PlaActivityN_.intent(app).get());
        RecyclerView grid = ((UltimateRecyclerView) again.findViewById(R.id.uRecyclerview)).mRecyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("春天的校园", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aFailedUploadStopsThePostAndTheRetrySkipsPicturesAlreadyUploaded() {
        logIn();
        Activity feed = open(PlaActivityN_.intent(app).get());
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(feed));
        ((EditText) editor.findViewById(R.id.title)).setText("运动会");
        pickPictures(editor, 0, 1);
        new File(pictures.get(0)).delete(); // the second picture picked is gone from the device
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        TextView cover = (TextView) editor.findViewById(R.id.tip);
        waitFor(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一张图片上传失败！", cover.getText().toString());
        assertEquals(1, server.rows("uploads").size());
        assertEquals(10, server.rows("infos").size());

        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.hlist);
        strip.performItemClick(strip.getChildAt(1), 1, 0); // a tap on a picture takes it out
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);
        assertEquals(1, server.rows("uploads").size());
        assertEquals(1, ((List<?>) server.rows("infos").get(10).get("imgs")).size());
    }

    @Test
    public void aPostWithoutTitleOrPictureIsRefusedAlsoWhenReopenedFromTheDrafts() {
        logIn();
        Activity feed = open(PlaActivityN_.intent(app).get());
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(feed));
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.title)).setText("晚霞");
        ((EditText) editor.findViewById(R.id.content)).setText("图书馆的晚霞");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
        shadowOf(editor).clickMenuItem(R.id.action_draft);
        answer("保存草稿", AlertDialog.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);

        Activity drafts = open(started(editor));
        ListView list = (ListView) drafts.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity reopened = open(started(drafts));
        shadowOf(reopened).clickMenuItem(R.id.action_submit);
        assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, server.rows("infos").size());
    }

    @Test
    public void anUnfinishedPostIsKeptAsADraftWithItsPictureThenReopenedAndDeleted() {
        logIn();
        Activity feed = open(PlaActivityN_.intent(app).get());
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity editor = open(started(feed));
        ((EditText) editor.findViewById(R.id.title)).setText("未完成的帖子");
        pickPictures(editor, 0);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer("保存草稿", AlertDialog.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);

        // A new, empty post: its drafts action drops it and opens the drafts list.
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity empty = open(started(feed));
        shadowOf(empty).clickMenuItem(R.id.action_draft);
        assertTrue(empty.isFinishing());
        Activity drafts = open(started(empty));
        ListView list = (ListView) drafts.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("未完成的帖子", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity reopened = open(started(drafts));
        assertEquals("未完成的帖子", ((TextView) reopened.findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((AdapterView<?>) reopened.findViewById(R.id.hlist)).getAdapter().getCount());

        reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer("保存草稿", AlertDialog.BUTTON_NEGATIVE);
        waitFor(reopened::isFinishing);
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        Activity last = open(started(feed));
        shadowOf(last).clickMenuItem(R.id.action_draft);
        assertEquals("草稿箱为空！", ShadowToast.getTextOfLatestToast());
    }

    private void answer(String title, int button) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowAlertDialog.reset();
    }

    /** Taps the editor's add tile, picks the album and the pictures at those grid positions. */
    private void pickPictures(Activity editor, int... positions) {
        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.hlist);
        waitFor(() -> strip.getChildCount() > 0);
        int add = strip.getAdapter().getCount() - 1;
        strip.performItemClick(strip.getChildAt(add), add, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.reset();
        Intent toAlbums = started(editor);
        Activity albums = open(toAlbums);
        ListView list = (ListView) albums.findViewById(R.id.list);
        assertEquals("Camera (2)", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toPhotos = started(albums);
        Activity photos = open(toPhotos);
        GridView grid = (GridView) photos.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() > 0);
        for (int p : positions) grid.performItemClick(grid.getChildAt(p), p, 0);
        shadowOf(photos).clickMenuItem(R.id.action_ok);
        returnResult(albums, toPhotos, photos);
        returnResult(editor, toAlbums, albums);
    }

    private void returnResult(Activity to, Intent started, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        waitFor(() -> true);
    }
}
