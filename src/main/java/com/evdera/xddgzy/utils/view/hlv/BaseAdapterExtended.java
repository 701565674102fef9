package com.evdera.xddgzy.utils.view.hlv;

import android.widget.BaseAdapter;

/**
 * Adapter that reports single insertions, removals and replacements; each one refreshes the
 * list.
 */
public abstract class BaseAdapterExtended extends BaseAdapter {

    /**
     * position and viewType are not used; every call is a full notifyDataSetChanged, so call once
     * per change.
     */
    public void notifyDataSetAdded(int position) {
        notifyDataSetChanged();
    }

    public void notifyDataSetRemoved(int position, int viewType) {
        notifyDataSetChanged();
    }

    public void notifyDataSetReplaced(int position, int viewType) {
        notifyDataSetChanged();
    }
}
