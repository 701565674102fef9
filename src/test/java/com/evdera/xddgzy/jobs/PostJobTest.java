/*
 * Tests the photo-section post from start to finish: writing, picking pictures, uploading, drafts,
 * the camera, and rotation. A ContentProvider registered under the MediaStore authority stands for
 * the device's media store and returns its rows newest first. The @Before writes two PNG files
 * into DCIM/Camera and registers them through the app's own Utils helper. Each test logs in, opens
 * the feed once, starts an editor from the feed's edit action and then drives the album and photo
 * pickers, the drafts list or the camera intent. The feed and albums fields carry screens between
 * helper calls, and back has to return through them in order, photos to albums to editor, for
 * results and resumes to reach the right screen.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.GZService_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.api.ApiService;
import com.evdera.xddgzy.ui.info.PlaActivityN_;
import com.evdera.xddgzy.ui.picshow.PhotoFolderActivity_;
import com.evdera.xddgzy.utils.Utils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a post with pictures picked from the device; drafts. */
public class PostJobTest extends ScreenDriver {
    /**
     * Absolute paths in the order they were written, IMG_1 then IMG_2; because the store lists
     * newest first, pictures.get(0) sits at picker position 1.
     */
    private final List<String> pictures = new ArrayList<>();

    /** The device's media store, as far as the picker reads it: what the media scanner put in, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each insert goes to index 0, so position 0 is always the picture registered last.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert must carry the DATA column; the bucket is the file's parent directory,
            // so for example .../DCIM/Camera/IMG_1.png falls in bucket Camera, which the albums
            // list shows as Camera (2).
            File f = new File(values.getAsString(MediaStore.MediaColumns.DATA));
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            rows.add(0, values);
            // The id appended to the URI is the row count after the insert, so the first insert
            // gets 1 and the second gets 2; the rows themselves store no id.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Ignores the selection, its arguments and the sort order, and returns every row with
            // the columns requested; a column a row lacks comes back as null from
            // ContentValues.get.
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
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Two small photos taken with the camera, in the DCIM/Camera album of the device's storage. */
    @Before
    public void putPicturesOnTheDevice() throws Exception {
        configFetched();
        // The storage has to read as mounted before the public DCIM directory is made and used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY so that resolver calls to media URIs, including
        // the app's own inserts, reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        for (String name : new String[]{"IMG_1.png", "IMG_2.png"}) {
            File f = new File(album, name);
            // Each file is a real 40 by 30 RGB PNG, so any code that decodes it gets an image.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            // The pictures are registered through the app's helper, so the provider sees what the
            // app itself writes; IMG_2 ends up first.
            Utils.addImageToGallery(RuntimeEnvironment.getApplication(), f.getAbsolutePath());
            pictures.add(f.getAbsolutePath());
        }
    }

    /**
     * Created by the first newPost of a test and reused after that; tests call back on it so that
     * it resumes before the next post.
     */
    private Activity feed;

    /** A new post in the photo section, as a logged-in user starts it from the section's 发布 action. */
    private Activity newPost() throws Exception {
        // Only the first call logs in and opens the feed, so the login happens once for each test.
        if (feed == null) {
            logIn("13800000000", "123456");
            feed = open(PlaActivityN_.class);
        }
        shadowOf(feed).clickMenuItem(R.id.action_edit);
        // next pauses the feed and builds the editor from the intent the menu action started.
        return next(feed);
    }

    /**
     * hlist is the strip of chosen pictures; in the editor it ends with the add tile, so one
     * picture gives a count of 2.
     */
    private static AdapterView<?> strip(Activity screen) {
        return (AdapterView<?>) screen.findViewById(R.id.hlist);
    }

    @Test
    public void aPhotoPostWithTwoPicturesIsUploadedAndShownInItsSection() throws Exception {
        Activity editor = newPost();
        type(editor, R.id.title, "春天的校园");
        type(editor, R.id.content, "樱花开了");
        pickPictures(editor, 0, 1);
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        // The editor finishes only after its uploads and the post have gone through, so this wait
        // covers the whole submit.
        waitFor(editor::isFinishing);

        Activity again = open(PlaActivityN_.class);
        // The grid is reached through UltimateRecyclerView's mRecyclerView field to read its
        // laid-out children.
        RecyclerView grid = ((UltimateRecyclerView) again.findViewById(R.id.uRecyclerview)).mRecyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        // The new post is expected first, with its count showing the two pictures uploaded.
        assertEquals("春天的校园", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aFailedUploadStopsThePostAndTheRetrySkipsPicturesAlreadyUploaded() throws Exception {
        Activity editor = newPost();
        type(editor, R.id.title, "运动会");
        pickPictures(editor, 0, 1);
        // pictures.get(0) is IMG_1, which the picker shows at position 1 because rows come newest
        // first.
        new File(pictures.get(0)).delete(); // the second picture picked is gone from the device
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        TextView cover = (TextView) editor.findViewById(R.id.tip);
        waitFor(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一张图片上传失败！", cover.getText().toString());
        // Only one picture reached the server, and the infos count is still 10, so no post was
        // created.
        assertEquals(1, server.rows("uploads").size());
        assertEquals(10, server.rows("infos").size());

        // Strip position 1 holds the picture that is gone, and tapping it takes it out before the
        // retry.
        strip(editor).performItemClick(strip(editor).getChildAt(1), 1, 0); // a tap on a picture takes it out
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);
        // The upload count stays at 1: the retry reuses the picture uploaded before, and the new
        // post at index 10 lists that single image.
        assertEquals(1, server.rows("uploads").size());
        assertEquals(1, ((List<?>) server.rows("infos").get(10).get("imgs")).size());
    }

    @Test
    public void aPostWithoutTitleOrPictureIsRefusedAlsoWhenReopenedFromTheDrafts() throws Exception {
        Activity editor = newPost();
        // The title is checked before the pictures: an empty title gives its toast first, and the
        // picture toast comes only once a title is typed.
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.title, "晚霞");
        type(editor, R.id.content, "图书馆的晚霞");
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
        // With a title typed, the drafts action asks 保存草稿, and the positive answer saves the draft
        // and finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.action_draft);
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);

        // The screen the editor started when it finished is the drafts list, which holds the draft
        // just saved.
        Activity reopened = openFirstDraft(next(editor));
        shadowOf(reopened).clickMenuItem(R.id.action_submit);
        assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
        // Still 10 infos, so neither refused submit posted anything.
        assertEquals(10, server.rows("infos").size());
    }

    @Test
    public void anUnfinishedPostIsKeptAsADraftWithItsPictureThenReopenedAndDeleted() throws Exception {
        Activity editor = newPost();
        type(editor, R.id.title, "未完成的帖子");
        pickPictures(editor, 0);
        // The back key asks the same 保存草稿 question as the drafts action.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);
        // The finished editor is closed and the feed resumes, so that newPost can start the next
        // editor from it.
        back(feed, editor);

        // A new, empty post: its drafts action drops it and opens the drafts list.
        Activity empty = newPost();
        shadowOf(empty).clickMenuItem(R.id.action_draft);
        // An empty post finishes at once, with no question asked.
        assertTrue(empty.isFinishing());
        Activity drafts = next(empty);
        Activity reopened = openFirstDraft(drafts);
        assertEquals("未完成的帖子", ((TextView) reopened.findViewById(R.id.title)).getText().toString());
        // The count of 2 is the saved picture plus the add tile.
        assertEquals(2, strip(reopened).getAdapter().getCount());

        reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative answer on a reopened draft discards it, which leaves the list empty.
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(reopened::isFinishing);
        back(drafts, reopened);
        // The drafts list finishes by itself once its last draft is gone.
        assertTrue(drafts.isFinishing()); // no drafts left
        back(feed, drafts);
        shadowOf(newPost()).clickMenuItem(R.id.action_draft);
        // With no drafts left, the drafts action shows a toast instead of the list.
        assertEquals("草稿箱为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerMarksWhatIsChosenAndRefusesAPictureGoneFromTheDevice() throws Exception {
        Activity editor = newPost();
        pickPictures(editor, 0);
        Activity photos = openPicker(editor);
        GridView grid = (GridView) photos.findViewById(R.id.gridView);
        // Position 0 is IMG_2, the picture chosen before the picker was reopened, so it shows as
        // checked.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.check).getVisibility());
        new File(pictures.get(0)).delete();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("图片已经不存在，这只是个图片预览！", ShadowToast.getTextOfLatestToast());
        // The refused picture stays unchecked.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.check).getVisibility());
        strip(photos).performItemClick(strip(photos).getChildAt(0), 0, 0); // a tap in the chosen strip takes it out
        // The grid's check marks update after the strip tap, so the test waits for them.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.check).getVisibility() == View.GONE);
        finishPicking(editor, photos);
        assertEquals(1, strip(editor).getAdapter().getCount());
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsThePostAndTheDeviceGallery() throws Exception {
        Activity editor = newPost();
        type(editor, R.id.title, "操场");
        chooseWay(editor, 0);
        // The camera way starts an image-capture intent and does not open the picker.
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The intent's output URI names the file where the editor expects the photo.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", shot); // what the camera app does
        // The result carries no data, so the editor has to take the photo from the output path it
        // chose.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, strip(editor).getAdapter().getCount());
        Activity albums = open(PhotoFolderActivity_.class);
        // The shot was registered in the media store, in a directory named Pictures, and appears
        // as that album with one picture.
        assertEquals("Pictures (1)", ((ListView) albums.findViewById(R.id.list)).getAdapter().getItem(0));
    }

    @Test
    public void aPostBeingWrittenKeepsItsTitleAndItsPictureDialogWhenTheDeviceTurns() throws Exception {
        Activity editor = newPost();
        type(editor, R.id.title, "春天的校园");
        waitFor(() -> strip(editor).getChildCount() > 0);
        // With no pictures chosen, the add tile is the only item, at position 0.
        strip(editor).performItemClick(strip(editor).getChildAt(0), 0, 0); // the add tile
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The reset clears the dialog shown before the turn, so the next wait only passes for a
        // dialog shown again after it.
        ShadowAlertDialog.reset();
        // turn recreates the activity and gives it its saved state, and the returned activity
        // replaces the editor.
        Activity turned = turn(editor);
        assertEquals("春天的校园", text(turned, R.id.title));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 is the gallery way, which opens the albums screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PhotoFolderActivity_.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFeedStopsItsSpinnerWhenItCannotLoad() throws Exception {
        // Reaches GZService's private api field by reflection and points its root at port 1 on the
        // loopback address, so the feed's request fails.
        Field api = GZService.class.getDeclaredField("api");
        api.setAccessible(true);
        ((ApiService) api.get(GZService_.getInstance_(RuntimeEnvironment.getApplication()))).setRootUrl("http://127.0.0.1:1"); // no network
        Activity feed = open(PlaActivityN_.class);
        waitFor(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the swipe-refresh spinner must have stopped.
        assertFalse(((UltimateRecyclerView) feed.findViewById(R.id.uRecyclerview)).mSwipeRefreshLayout.isRefreshing());
    }

    /** Answers the editor's 保存草稿 question. */
    private void answer(int button) {
        // Waits for the dialog titled 保存草稿 itself, not just any dialog, before pressing one of its
        // buttons.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "保存草稿".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The reset makes sure later waits do not match this dialog, which has already been
        // answered.
        ShadowAlertDialog.reset();
    }

    /** The drafts list shows one draft; a tap opens it. */
    private Activity openFirstDraft(Activity drafts) throws Exception {
        ListView list = (ListView) drafts.findViewById(R.id.list);
        // Exactly one draft is expected before the first row is tapped.
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(drafts);
    }

    /** Taps the editor's add tile and a way in the dialog (0 camera, 1 gallery). */
    private void chooseWay(Activity editor, int way) {
        waitFor(() -> strip(editor).getChildCount() > 0);
        // The add tile is the strip's last item, so for example one chosen picture puts it at
        // position 1.
        int add = strip(editor).getAdapter().getCount() - 1;
        strip(editor).performItemClick(strip(editor).getChildAt(add), add, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
        // The reset keeps a later wait for a dialog from matching this one.
        ShadowAlertDialog.reset();
    }

    /**
     * Holds the albums screen between openPicker and finishPicking so that results can go back
     * through it.
     */
    private Activity albums;

    /** Chooses the gallery way and the device's album: the album's pictures. */
    private Activity openPicker(Activity editor) throws Exception {
        chooseWay(editor, 1);
        albums = next(editor);
        ListView list = (ListView) albums.findViewById(R.id.list);
        // Both seeded pictures fall in the Camera bucket, so the first album reads Camera (2).
        assertEquals("Camera (2)", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity photos = next(albums);
        GridView grid = (GridView) photos.findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() > 0);
        return photos;
    }

    /** Taps 完成 in the picker; the chosen pictures go back through the albums to the editor. */
    private void finishPicking(Activity editor, Activity photos) {
        shadowOf(photos).clickMenuItem(R.id.action_ok);
        // The order matters: the photos' result reaches the albums screen first, and then the
        // albums' result reaches the editor.
        back(albums, photos);
        back(editor, albums);
    }

    private void pickPictures(Activity editor, int... positions) throws Exception {
        Activity photos = openPicker(editor);
        GridView grid = (GridView) photos.findViewById(R.id.gridView);
        // Positions follow the grid, newest first: 0 is IMG_2 and 1 is IMG_1.
        for (int p : positions) grid.performItemClick(grid.getChildAt(p), p, 0);
        finishPicking(editor, photos);
    }
}
