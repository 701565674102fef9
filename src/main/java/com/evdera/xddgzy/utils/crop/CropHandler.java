package com.evdera.xddgzy.utils.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * Receives the outcome of a crop run by CropHelper.
 */
public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    /**
     * Must not be null; CropHelper reports a failure when it is.
     */
    CropParams getCropParams();

    Activity getContext();
}
