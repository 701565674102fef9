/*
 * RadioButton that can draw a filled circle with text next to its compound drawable, as a reminder
 * badge. The constructors read the color and flag from the RadioTip styleable. init then builds
 * the circle and text paints, the radius, and the drawable bounds. The badge position and text
 * baseline are worked out on the first draw with the badge shown, then cached. showTip toggles the
 * badge and redraws.
 */
package com.evdera.xddgzy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.utils.Utils;

/**
 * 在radio的上部可以显示提醒信息的RadioButtton
 */
public class TipRadioButton extends RadioButton {
    private boolean showTip;
    /**
     * With null attrs this stays 0, a fully transparent color.
     */
    private int tipColor;
    private Paint paint, txPaint;
    private float radius;
    private float[] center;
    private Rect drawableBounds = new Rect();
    private Rect targetRect;
    private int baseline;

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
        init();
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleTypedArray(context, attrs);
        init();
    }

    /**
     * 获取自定义属性值
     *
     * @param context
     * @param attrs
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioTip);
        Log.e("", Color.RED + "/");
        tipColor = typedArray.getColor(0, Color.RED);
        showTip = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    private void init() {
        // Runs after handleTypedArray, so the badge starts hidden whatever the XML says until
        // showTip(true) is called.
        showTip = false;
        paint = new Paint();
        paint.setColor(tipColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        txPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        txPaint.setFakeBoldText(true);
        txPaint.setTextSize(Utils.dip2px(getContext(),8));
        txPaint.setTextAlign(Paint.Align.CENTER);
        txPaint.setColor(Color.WHITE);
        txPaint.setAntiAlias(true);
        // Circle radius is 6 dp; the text is 8 dp, white, bold and centered on x.
        radius = Utils.dip2px(getContext(),6);
        // The last non-null compound drawable sets the bounds used to place the dot; without one
        // they stay empty.
        for(Drawable drawable :getCompoundDrawables()) {
            if (drawable != null) {
                drawableBounds = drawable.getBounds();
            }
        }
        Log.e("", drawableBounds.left +"/"+drawableBounds.top+"/"+ drawableBounds.right+"/"+ drawableBounds.bottom);
    }

    private void getCenterAndRect() {
        // Computed once. Later size changes do not move the badge, because center stays non-null.
        if (center == null) {
            // Width 100, height 80, drawable bounds right 40 and bottom 40, and 3 dp = 6 px give
            // cx = 50 + 20 + 6 = 76 and cy = 40 - 40 = 0.
            float m_cx = getWidth() / 2 + drawableBounds.right / 2+Utils.dip2px(getContext(),3);
            float m_cy = getHeight() / 2 - drawableBounds.bottom;
            center = new float[]{m_cx, m_cy};
            targetRect = new Rect(
                    (int) (m_cx - radius / 2),
                    (int) (m_cy + radius / 2),
                    (int) (m_cx + radius / 2),
                    (int) (m_cy - radius / 2));
            Paint.FontMetricsInt fontMetrics = txPaint.getFontMetricsInt();
            // Only the sum top + bottom is used, which is 2 × cy; the result centers the text on
            // cy. With cy 20, font top -10 and bottom 3: (40 - 3 + 10) / 2 = 23.
            baseline = (targetRect.bottom + targetRect.top
                    - fontMetrics.bottom - fontMetrics.top) / 2;
        }
    }

    /**
     * 是否需要显示红点
     *
     * @param isShow
     */
    public void showTip(boolean isShow) {
        showTip = isShow;
        invalidate();
    }

    public boolean isShowTip() {
        return showTip;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {
            getCenterAndRect();
            // The filter applies to this canvas, adding anti-aliasing and bitmap filtering for the
            // circle and text.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawCircle(center[0], center[1], radius, paint);
            canvas.drawText("12", targetRect.centerX(), baseline, txPaint);
        }
    }
}
