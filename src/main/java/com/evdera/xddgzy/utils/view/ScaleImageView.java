package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image whose height follows its width in the ratio of the picture's known size, so a tile has
 * its final shape before the picture is loaded.
 */
public class ScaleImageView extends ImageView {
    private int imageWidth, imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        requestLayout();
    }

    public void setImageHeight(int height) {
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without both picture sizes the normal ImageView measuring applies.
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // long keeps width × height from overflowing; e.g. width 540 and an 800×600 picture give
        // 405. The height spec is not used.
        setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
    }
}
