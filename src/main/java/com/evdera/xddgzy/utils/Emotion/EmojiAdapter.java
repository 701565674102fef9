/*
 * Adapts a list of EmojiBean to a list or grid view, one ImageView per entry showing that bean's
 * drawable. The list is kept by reference rather than copied, and each item's id is its position.
 */
package com.evdera.xddgzy.utils.Emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Cells of one emoji page.
 */
public class EmojiAdapter extends BaseAdapter {
    private final List<EmojiBean> beans;
    private final Context context;

    public EmojiAdapter(List<EmojiBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public EmojiBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The only views passed back are cells this adapter built, so the cast holds; only new
        // cells are sized and padded.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            float density = context.getResources().getDisplayMetrics().density;
            cell = new ImageView(context);
            // Height is 40dp in pixels, e.g. 40 × 2.0 = 80px at density 2; the width fills the
            // column.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = (int) (6 * density);
            cell.setPadding(pad, pad, pad, pad);
        }
        // Set on every call, since a recycled cell still shows its previous emoji.
        cell.setImageResource(getItem(position).getResId());
        return cell;
    }
}
