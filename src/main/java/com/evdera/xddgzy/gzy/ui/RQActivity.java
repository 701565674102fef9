/*
 * Draws the url extra as a QR code and shows it. H5ShowActivity starts it for company review
 * pages.
 */
package com.evdera.xddgzy.gzy.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.utils.zxing.CreateQRImage;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_rq_create)
public class RQActivity extends Activity {

    @Extra
    String url;
    @ViewById
    ImageView qr;

    @AfterInject
    void init() {

    }

    @AfterViews
    void initActivity() {
        // Runs after the views are bound, because qr must exist before the bitmap can be set.
        Bitmap bitmap = CreateQRImage.createQRImage(url);
        // If no bitmap is produced, the image view keeps what the layout gave it.
        if (bitmap != null) {
            qr.setImageBitmap(bitmap);
        }
    }

}
