package com.evdera.xddgzy.utils.crop;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * How to crop: the cache file the crop is written to and the crop's shape and size.
 */
public class CropParams {
    public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
    public String type = "image/*";
    public String outputFormat = "JPEG";
    public boolean scale = true, returnData = false, noFaceDetection = true, scaleUpIfNeeded = true;
    /**
     * The 300 by 300 output matches the 1:1 aspect; keep outputX:outputY in the same ratio as
     * aspectX:aspectY.
     */
    public int aspectX = 1, aspectY = 1;
    public int outputX = 300, outputY = 300;
}
