/*
 * Universal Image Loader view wrapper that reads the EXIF orientation of the file at localPath
 * just before a decoded bitmap goes into the ImageView. It rotates the bitmap upright first. Only
 * the three plain rotations are handled; other values, such as mirrored ones, show the bitmap
 * unchanged.
 */
package com.evdera.xddgzy.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

/**
 * Shows a local picture turned upright by the EXIF orientation of its file.
 */
public class RotateImgAware extends ImageViewAware {
    /**
     * Path of the file the bitmap was decoded from; its EXIF is read again on each set.
     */
    private final String localPath;

    public RotateImgAware(ImageView imageView, String localPath) {
        super(imageView);
        this.localPath = localPath;
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        int degrees = 0;
        try {
            // The default NORMAL covers files that have no orientation tag, which leaves degrees
            // at 0.
            switch (new ExifInterface(localPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // no EXIF data: shown as it is
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // Makes a new rotated copy, and filter=true smooths it; 90 or 270 swaps the sides,
            // e.g. 400×300 becomes 300×400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        super.setImageBitmapInto(bitmap, view);
    }
}
