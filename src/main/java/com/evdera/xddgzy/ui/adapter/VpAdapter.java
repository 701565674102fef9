/*
 * Pager adapter that shows a list of ready-made views as pages, adding a page's view to the
 * container when it is created and removing it when it is destroyed.
 */
package com.evdera.xddgzy.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list of ready-made views; a page's title is its view's tag.
 */
public class VpAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount returns 0 before setList; setList keeps the caller's list as is and
     * needs it to be non-null.
     */
    private List<View> list = new ArrayList<>();

    public void setList(List<View> views) {
        list = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = list.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
        // list shows even when its size is unchanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object tag = list.get(position).getTag();
        return tag == null ? null : tag.toString();
    }
}
