/*
 * Adds nothing to HackyViewPager: both constructors only pass their arguments on, so it behaves
 * the same.
 */
package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture viewer's pager; see HackyViewPager.
 */
public class ViewPagerEx extends HackyViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
