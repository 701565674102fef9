/*
 * Base screen that lets the user take a photo or pick one from the gallery through
 * PickWayFragment. onPickWay sends CAMERA to goToCamera, which needs a file name set beforehand
 * with setCameraFlileName, and GALLERY to goToPhoto; other ways are ignored. Results come back to
 * onActivityResult under the two request codes.
 */
package com.evdera.xddgzy.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evdera.xddgzy.utils.Utils;

import java.io.File;

public class ImageSelectActivity extends BaseActivity implements
        PickWayFragment.OnPickWayListener {
    protected static final int FLAG_FROM_IMG = 5;
    protected static final int FLAG_FROM_CAMERA = 6;
    protected PickWayFragment dialog;
    private String filename;
    public void setCameraFlileName(String filename){
        this.filename=filename;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is created on each onCreate with this screen as its listener.
        dialog = new PickWayFragment();
        dialog.setListener(this);
    }

    @Override
    public void onPickWay(PickWayFragment.PhotoWay way, String tag) {

        switch (way) {
            case CAMERA:
                // Without a file name the camera request is skipped with no message.
                if(!TextUtils.isEmpty(filename))
                goToCamera(filename);
                break;

            case GALLERY:
                goToPhoto();
                break;

            default:
                break;
        }
    }

    protected void goToCamera(String ImageFileName) {
        // Runs only when external storage is mounted. The photo is written to the named file under
        // Utils.getPicturesDir, and if no camera app is found nothing happens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(Utils.getPicturesDir(),
                        ImageFileName);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                startActivityForResult(intent, FLAG_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    protected void goToPhoto() {
        Intent intent = new Intent();
        // A PICK action with an image type lets a gallery app return one image.
        intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_FROM_IMG);

    }
}
