/*
 * Backs a staggered image grid in an UltimateRecyclerView, turning each DataInforItem into a card
 * with a title, comment count, image count and the first image. The adapter wraps the list passed
 * to its constructor, and insert, remove and clear edit that same list through the base class
 * helpers. When a custom header view is set, item i sits at adapter position i+1, so
 * onBindViewHolder and getItem both subtract one. generateHeaderId returns -1 and
 * onCreateHeaderViewHolder returns null for every position.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.view.ScaleImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 用于加载瀑布流图片的Adapter
 */
public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

    /**
     * This is the same list object given to the constructor, and every count, bind and edit works
     * on it directly.
     */
    private List<DataInforItem> itemList;
    private DisplayImageOptions defaultOptions;

    public SimpleAdapter(List<DataInforItem> itemList) {
        this.itemList = itemList;
        // Every row shares these image options: EXACTLY scaling, hold_on for an empty or failing
        // URI, and both memory and disk caching.
        defaultOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.mipmap.hold_on)
                .showImageOnFail(R.mipmap.hold_on)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Binds only real data rows: the position must be inside both the adapter count and the
        // list, and a row at position 0 is skipped while a custom header is set, which shifts
        // item i to position i+1.
        if (position < getItemCount() && (customHeaderView != null ? position <= itemList.size() : position < itemList.size()) && (customHeaderView == null || position > 0)) {
            DataInforItem item = itemList.get(customHeaderView != null ? position - 1 : position);
            holder.contentView.setText(item.getTitle());
            holder.comment.setText(String.valueOf(item.getComment()));
            holder.count.setText(String.valueOf((item.getImgs()==null)?0:item.getImgs().size()));
            // When the item has images, the first image's own width and height are handed to the
            // ScaleImageView before the load, and the count shows how many images there are.
            if (item.getImgs()!=null && item.getImgs().size() != 0) {
                holder.count.setText(String.valueOf(item.getImgs().size()));
                holder.imageView.setImageWidth(item.getImgs().get(0).getWidth());
                holder.imageView.setImageHeight(item.getImgs().get(0).getHeight());
                ImageLoader.getInstance().displayImage(GZ.getMidPic(item.getImgs().get(0).getUrl()),holder.imageView,defaultOptions);
            } else {
                holder.count.setText(String.valueOf(0));
                holder.imageView.setImageWidth(480);
                holder.imageView.setImageHeight(480);
                ImageLoader.getInstance().displayImage("http://xxx.xxx.xxx",holder.imageView,defaultOptions);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return itemList.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so their four view fields stay null and must not be
        // bound as item rows.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.in_grid_item_new, parent, false);
        // Item rows are inflated into the parent without being attached, and their view fields are
        // resolved because isItem is true.
        return new SimpleAdapterViewHolder(v, true);
    }

    /**
     * These methods pass itemList to the base class helpers, so the change lands in the same list
     * that getAdapterItemCount reads.
     */
    public void insert(DataInforItem item, int position) {
        insert(itemList, item, position);
    }

    public void remove(int position) {
        remove(itemList, position);
    }

    public void clear() {
        clear(itemList);
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }


    public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder {
        ScaleImageView imageView;
        TextView contentView;
        TextView comment;
        TextView count;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                imageView = (ScaleImageView) itemView.findViewById(R.id.grid_img);
                contentView = (TextView) itemView.findViewById(R.id.grid_text);
                comment = (TextView) itemView.findViewById(R.id.comment);
                count = (TextView) itemView.findViewById(R.id.count);
            }
        }

        @Override
        public void onItemSelected() {
            // Selected rows turn light gray, and onItemClear sets color 0, which is fully
            // transparent, to remove the highlight.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }


    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public DataInforItem getItem(int position){
        // Returns null instead of throwing for a position past the end, e.g. the footer row, or
        // for the custom header, which shifts the items by one like onBindViewHolder.
        if (customHeaderView != null) position--;
        // With a header, position 1 maps to itemList index 0, and position 0 becomes -1, which
        // returns null.
        return position>=0 && position<itemList.size() ? itemList.get(position):null;
    }
}
