/*
 * A pager that decides, per gesture, whether horizontal drags stay with it or go back to its
 * parent. Every intercept call first asks the parent not to intercept. On down it records the
 * start point, the current item and the adapter count. On move or cancel it adds up absolute x and
 * y travel; once past the paging slop it releases the gesture to the parent for mostly vertical
 * drags, or for horizontal drags toward a page that does not exist. Horizontal drags that do have
 * a page in that direction are passed straight to the superclass touch handling.
 */
package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 允许单独拦截左右滑动事件的ViewPager
 */
public class ViewPagerExt extends ViewPagerEx {
    /**
     * Running sums of absolute travel and the last seen point. Reset on each ACTION_DOWN, so they
     * describe one gesture only.
     */
    private float xDistance, yDistance, xLast, yLast;
    /**
     * Page index and adapter count are taken at ACTION_DOWN, so edge checks use the values from
     * the start of the gesture.
     */
    private int curItem = 0;
    private int count = 0;
    GestureDetector mGestureDetector;
    /**
     * Paging slop, scaled for screen density; no drag is classified until one summed distance
     * passes it.
     */
    private int TouchSlop;

    public ViewPagerExt(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new XYScrollDetector());
        TouchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));  //临界值
        setFadingEdgeLength(0);
    }

    public ViewPagerExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new XYScrollDetector());
        TouchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Repeated on every call, so the parent cannot take the gesture until one of the branches
        // below hands it back.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                curItem = getCurrentItem();
                // Needs an adapter to be set before the first touch arrives.
                count = getAdapter().getCount();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Direction comes from the latest step only, not the whole gesture; true means the
                // finger moved right, toward the previous page.
                boolean isRight = curX - xLast > 0;

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Vertical drags win. With slop 16, x 5 and y 20, the parent may intercept again
                // and false is returned.
                if (TouchSlop < yDistance && xDistance < yDistance) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return result;
                } else if (TouchSlop < xDistance && xDistance > yDistance) {
                    // A right drag needs curItem ≥ 1; a left drag needs curItem + 1 < count. At
                    // item 0 of 3, a right drag goes to the parent. A left drag goes to
                    // super.onTouchEvent, and its result becomes the intercept answer.
                    if ((isRight && curItem - 1 >= 0) || (!isRight && curItem + 1 < count)) {
                        return super.onTouchEvent(ev);
                    }
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return result;
                }
                break;
            default:
                break;
        }
        // Down events, moves still under the slop, and other actions fall through to the normal
        // ViewPager intercept decision.
        result = super.onInterceptTouchEvent(ev);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Reports a scroll step as handled only when its horizontal distance exceeds its vertical one.
     */
    class XYScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) < Math.abs(distanceX))
                return true;
            else
                return false;
        }
    }

}
