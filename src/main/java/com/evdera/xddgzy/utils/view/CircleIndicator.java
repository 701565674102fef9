/*
 * Draws one dot for each page of the attached ViewPager's adapter, fills the current page's dot
 * with the selected colour, and sizes itself to fit the row of dots. The page listener only
 * triggers a redraw. count() reads the adapter on every measure and draw, so after the page count
 * changes, setViewPager must be called again to re-measure.
 */
package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot highlighted.
 */
public class CircleIndicator extends View {
    private static final int COLOR_NORMAL = 0xFFCCCCCC, COLOR_SELECTED = 0xFF3F8FE0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private ViewPager pager;
    /**
     * One listener instance is moved from the old pager to the new one on a switch, so a pager
     * never holds it twice.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A 3dp radius and a 6dp gap: at density 2 these are 6px and 12px.
        radius = 3 * density;
        gap = 6 * density;
    }

    /**
     * Follows pager; may be called again after its pages change.
     */
    public void setViewPager(ViewPager viewPager) {
        if (pager != viewPager) {
            if (pager != null) pager.removeOnPageChangeListener(pageListener);
            pager = viewPager;
            pager.addOnPageChangeListener(pageListener);
        }
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // Three dots at density 2 need 3·12 + 2·12 = 60px plus padding; max(0, n - 1) keeps an
        // empty pager at zero width instead of minus one gap.
        int width = (int) Math.ceil(n * 2 * radius + Math.max(0, n - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float total = n * 2 * radius + (n - 1) * gap;
        // The row is centred in the whole view; each loop step moves by 2·radius + gap, which is
        // 24px at density 2.
        float x = (getWidth() - total) / 2 + radius, y = getHeight() / 2f;
        for (int i = 0; i < n; i++, x += 2 * radius + gap) {
            paint.setColor(i == pager.getCurrentItem() ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
