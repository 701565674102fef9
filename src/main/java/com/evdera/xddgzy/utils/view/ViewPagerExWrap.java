/*
 * A pager whose swipe paging can be switched off and which, when its height is not fixed, takes
 * its height from its first child. Both touch handlers call the superclass only while paging is
 * enabled. They return true only when the superclass took the event. An IllegalArgumentException
 * or ArrayIndexOutOfBoundsException thrown by the superclass is swallowed and counts as not taken.
 * Measuring runs twice when the height spec is AT_MOST: once normally, then again with the first
 * child's height fixed exactly.
 */
package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HackyViewPager whose paging can be switched off and whose height wraps its first child.
 */
public class ViewPagerExWrap extends HackyViewPager {

	/**
	 * Read by both touch handlers; while false neither handler calls the superclass, so no swipe
	 * can start. Starts true.
	 */
	private boolean isPagingEnabled = true;


	public ViewPagerExWrap(Context context) {
		super(context);
	}


	public ViewPagerExWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		boolean includeEvent = false;
		try {
			if (this.isPagingEnabled && super.onInterceptTouchEvent(ev)) {
				includeEvent = true;
			}
		} catch (final IllegalArgumentException ex) {

		} catch (final ArrayIndexOutOfBoundsException ex) {
		}

		return includeEvent;
	}


	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean includeEvent = false;
		try {
			if (this.isPagingEnabled && super.onTouchEvent(event)) {
				includeEvent = true;
			}
		} catch (final IllegalArgumentException ex) {

		} catch (final ArrayIndexOutOfBoundsException ex) {

		}
		return includeEvent;
	}


	public void setPagingEnabled(final boolean enabled) {
		this.isPagingEnabled = enabled;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only an AT_MOST height spec triggers the second pass; EXACTLY and UNSPECIFIED keep the
		// first pass's result.
		boolean wrapHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST;

		if (wrapHeight) {
			// Keep the current measured width
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);

			// Measure our height from the first child
			int childCount = this.getChildCount();
			int height = getMeasuredHeight();
			if (childCount > 0) {
				View child = getChildAt(0);
				// The first-pass height caps the child: if the pager was allowed 800 px and the
				// child needs 300, the pager ends up 300 px tall. With no children the first-pass
				// height is kept.
				child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
				height = child.getMeasuredHeight();
			}
			// Just use the height
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		}
	}

}
