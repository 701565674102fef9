/*
 * Groups the device's images into albums by bucket name and lists each album with its photo count.
 * The query sorts by date added, newest first, and a LinkedHashMap keeps albums in the order their
 * first photo appears. Albums and the shown names therefore share indexes. Tapping a row opens the
 * photo grid for that album with the current selection; a RESULT_OK reply with data is passed on
 * unchanged to this screen's caller.
 */
package com.evdera.xddgzy.ui.picshow;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.picshow.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * First step of the picture picker: the device's albums. An album opens PhotoSelectActivity, whose
 * chosen paths ("currentlist") are handed back to the caller.
 */
@EActivity(R.layout.activity_single_list)
public class PhotoFolderActivity extends BaseActivity {
    /**
     * Request code that ties the grid's reply to onResult.
     */
    private static final int FLAG_SELECT = 112;
    @Extra
    ArrayList<String> currentlist;
    @ViewById
    ListView list;
    /**
     * One photo list per album, in the same order as the names shown, so a row position indexes it
     * directly.
     */
    private ArrayList<ArrayList<PhotoInfo>> albums = new ArrayList<>();

    @AfterViews
    void init() {
        setTitle("选择相册");
        // A missing extra becomes an empty list, so the grid always receives a selection to add
        // to.
        currentlist = currentlist == null ? new ArrayList<String>() : currentlist;
        LinkedHashMap<String, ArrayList<PhotoInfo>> buckets = new LinkedHashMap<>();
        // Only the file path and album name columns are read; a null cursor leaves the list empty.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String bucket = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // The first photo seen of an album creates its list and later ones append, so each
                // album stays newest first.
                if (!buckets.containsKey(bucket)) buckets.put(bucket, new ArrayList<PhotoInfo>());
                PhotoInfo info = new PhotoInfo();
                info.setPath_absolute(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
                buckets.get(bucket).add(info);
            }
            c.close();
        }
        ArrayList<String> names = new ArrayList<>();
        for (String bucket : buckets.keySet()) {
            albums.add(buckets.get(bucket));
            // For example, an album "Camera" with 12 photos shows as "Camera (12)".
            names.add(bucket + " (" + buckets.get(bucket).size() + ")");
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @ItemClick
    void listItemClicked(int position) {
        // The current selection goes along so the grid can mark photos already chosen in any
        // album.
        startActivityForResult(PhotoSelectActivity_.intent(this).currentlist(currentlist)
                .photos(albums.get(position)).get(), FLAG_SELECT);
    }

    @OnActivityResult(FLAG_SELECT)
    void onResult(int resultCode, Intent data) {
        // A cancel or a reply without data keeps this screen open so another album can be picked.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
