/*
 * Passes a ready list of page views to VpAdapter's setList; VpAdapter handles the paging.
 */
package com.evdera.xddgzy.utils.Emotion;

import android.view.View;

import com.evdera.xddgzy.ui.adapter.VpAdapter;

import java.util.List;

/**
 * Pages of prebuilt emoji grids.
 */
public class EmojiPagerAdapter extends VpAdapter {
    public EmojiPagerAdapter(List<View> views) {
        setList(views);
    }
}
