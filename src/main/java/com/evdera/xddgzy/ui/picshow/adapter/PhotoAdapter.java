/*
 * Grid adapter over an album's photos: each cell loads its picture from the file path with Glide
 * and shows the check view when the photo is chosen. refreshView lets the caller redraw one cell's
 * check after toggling a photo without a full notifyDataSetChanged. It does this by mapping the
 * adapter position to a visible child of the grid.
 */
package com.evdera.xddgzy.ui.picshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.picshow.bean.PhotoInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid of an album's photos; a chosen photo shows a check mark.
 */
public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoInfo> photos;
    /**
     * Used only to find the on-screen cells in refreshView.
     */
    private GridView gridView;

    public PhotoAdapter(Context context, List<PhotoInfo> photos, GridView gridView) {
        this.context = context;
        this.photos = photos;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when there is none to reuse; a reused cell has its picture
            // and check reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_select, parent, false);
        }
        PhotoInfo info = photos.get(position);
        // The placeholder shows until the file decodes; a new load into a reused ImageView
        // replaces the old one.
        Glide.with(context).load(new File(info.getPath_absolute())).placeholder(R.mipmap.hold_on)
                .into((ImageView) convertView.findViewById(R.id.image));
        // Set on every bind, since a reused cell may still show the previous photo's check.
        updateCheck(convertView, info);
        return convertView;
    }

    private void updateCheck(View cell, PhotoInfo info) {
        cell.findViewById(R.id.check).setVisibility(info.isChoose() ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the chosen mark of one cell; positions off screen (or -1) are left to getView.
     */
    public void refreshView(int position) {
        // For example, position 25 with first visible 20 gives child 5, drawn if at least 6
        // children are shown; position 40 gives 20 and is skipped when only 12 are shown.
        int index = position - gridView.getFirstVisiblePosition();
        if (position < 0 || index < 0 || index >= gridView.getChildCount()) return;
        updateCheck(gridView.getChildAt(index), photos.get(position));
    }
}
