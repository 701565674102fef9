/*
 * Binds EntpDetail records to rows of an UltimateRecyclerView, each showing the registered name,
 * the registration date and an approval label that comes from the adapter-wide type, not from the
 * record. The list given to the constructor is kept by reference, so setDatas, insert and clear
 * also change the caller's list. onBindViewHolder turns each adapter position into a list index,
 * shifting it by one when the base class has a custom header view. Rows scale in as they first
 * appear beyond position 5.
 */
package com.evdera.xddgzy.gzy.ui.admin.adpter;

import android.animation.Animator;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpDetail;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class EntpListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    protected int mDuration = 300;
    protected Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest position animated so far; starting at 5 leaves positions 0 to 5 unanimated.
     */
    protected int mLastPosition = 5;
    protected boolean isFirstOnly = true;
    protected List<EntpDetail> entpList;
    /**
     * A value of 1 gives every row the green approved label; any other value, including the
     * default 0, gives every row the red label.
     */
    private int type;
    public EntpListAdapter(List<EntpDetail> entpList) {

        this.entpList = entpList;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Appends rather than replaces, so passing the same page twice shows its rows twice.
     */
    public void setDatas(List<EntpDetail> datas) {
        entpList.addAll(datas);
        notifyDataSetChanged();
    }

    public void insert(EntpDetail item, int position) {
        insert(entpList, item, position);
    }

    public void clear() {
        clear(entpList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only positions backed by a list entry pass: with a header and 3 entries, positions 1 to
        // 3 map to indexes 0 to 2; without a header, positions 0 to 2 map directly.
        if (position < getItemCount() && (customHeaderView != null ? position <= entpList.size() : position < entpList.size()) && (customHeaderView == null || position > 0)) {
            EntpDetail item = entpList.get(customHeaderView != null ? position - 1 : position);

            // Returning here also skips the animation block for this row.
            if (item == null)
                return;

            EntpViewHolder itemHolder = (EntpViewHolder) holder;
            itemHolder.titleTv.setText(item.getCom_regname());
            itemHolder.stateTv.setText(type == 1 ? "已审核通过" : "未审核通过");
            itemHolder.stateTv.setTextColor(Color.parseColor(type == 1 ? "#21d0b3" : "#ffcc3131"));
            itemHolder.dateTv.setText(item.getCom_regdate());
        }

        // With isFirstOnly set, only a position above mLastPosition animates: binding 6 animates
        // and raises the mark to 6, after which rebinding 4 or 6 just clears the view.
        if (isFirstOnly && position <= mLastPosition) {
            ViewHelper.clear(holder.itemView);
        } else {
            for (Animator anim : getAdapterAnimations(holder.itemView, AdapterAnimationType.ScaleIn)) {
                anim.setDuration(mDuration).start();
                anim.setInterpolator(mInterpolator);
            }
            mLastPosition = position;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return entpList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 为item加载布局
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_entp_item1, parent, false);
        EntpViewHolder vh = new EntpViewHolder(v);
        return vh;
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


    public EntpDetail getItem(int position) {
        if (customHeaderView != null)
            position--;
        // Positions past the end give null; with a header, the position must be at least 1.
        return position < entpList.size() ? entpList.get(position) : null;
    }


    public class EntpViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView titleTv;
        public TextView stateTv;
        public TextView dateTv;

        public EntpViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            stateTv = (TextView) itemView.findViewById(R.id.state);
            dateTv = (TextView) itemView.findViewById(R.id.date);
        }


    }
}
