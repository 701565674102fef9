/*
 * Runs a two-pass crop through onActivityResult with REQUEST_CROP. On the first pass the cache
 * file at CropParams.uri is empty, so handleResult copies the returned picture into it and starts
 * the system crop screen with the same code. On the next result the file is filled, and
 * handleResult calls onPhotoCropped. A leftover non-empty file is reported as cropped at once, so
 * clearCachedCropFile clears it for a fresh pick.
 */
package com.evdera.xddgzy.utils.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdera.xddgzy.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo cropping through the system crop screen. A crop result (request 127) with a filled cache
 * file is the cropped photo; otherwise the picked picture is copied into the cache file and the
 * crop screen is started on it.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 127;

    public static Intent buildCaptureIntent(Uri uri) {
        // The camera app writes its photo straight to uri instead of returning it in the result.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    public static boolean clearCachedCropFile(Uri uri) {
        // Deletes the file at the URI's path; returns false for null or when nothing was deleted.
        return uri != null && new File(uri.getPath()).delete();
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) return;
        // A cancel is reported whatever the request code, before params are checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        // Any other result code is ignored without a callback.
        if (resultCode != Activity.RESULT_OK) return;
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onCropFailed("CropHandler's params MUST NOT be null!");
            return;
        }
        // The params check comes first, so null params fail even on an unrelated request code.
        if (requestCode != REQUEST_CROP) return;
        // A non-empty cache file is taken as the finished crop, ending the second pass.
        if (new File(params.uri.getPath()).length() > 0) {
            handler.onPhotoCropped(params.uri);
            return;
        }
        // First pass: the picked picture's URI is needed as the copy source.
        if (data == null || data.getData() == null) {
            handler.onCropFailed("Returned data is null " + data);
            return;
        }
        if (!copy(handler.getContext(), data.getData(), params.uri)) {
            handler.onCropFailed("Copy file to cached folder failed");
            return;
        }
        try {
            // Started from the handler's activity, so the crop result returns there as another
            // REQUEST_CROP.
            handler.getContext().startActivityForResult(buildCropIntent(params), REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            handler.onCropFailed("No crop screen on this device");
        }
    }

    private static Intent buildCropIntent(CropParams p) {
        // The same uri is both input data and EXTRA_OUTPUT, so the crop overwrites the copied
        // picture in place.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(p.uri, p.type)
                .putExtra("crop", "true")
                .putExtra("scale", p.scale)
                .putExtra("aspectX", p.aspectX)
                .putExtra("aspectY", p.aspectY)
                .putExtra("outputX", p.outputX)
                .putExtra("outputY", p.outputY)
                .putExtra("return-data", p.returnData)
                .putExtra("outputFormat", p.outputFormat)
                .putExtra("noFaceDetection", p.noFaceDetection)
                .putExtra("scaleUpIfNeeded", p.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, p.uri);
    }

    private static boolean copy(Context context, Uri from, Uri to) {
        // The mkdirs result is ignored; if the folder can't be made, opening the output throws and
        // the copy returns false.
        new File(to.getPath()).getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to.getPath())) {
            Utils.copy(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Decodes the whole picture with no downsampling; returns null when the stream can't
            // be opened or decoded.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
