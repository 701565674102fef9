/*
 * RecyclerView adapter for job-history records, showing company, job name and a start–end date
 * range per row, with a scale-in animation for rows appearing below the first screenful. Like the
 * message adapter it shares the caller's list and appends pages through setDatas, while insert and
 * clear hand that same list to the base class helpers.
 */
package com.evdera.xddgzy.gzy.ui.student.adpter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.student.entity.RecordItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class RecordListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Animation settings; mLastPosition holds the highest position that has animated and starts at
     * 5, so positions 0 to 5 never animate on first display.
     */
    protected int mDuration = 300;
    protected Interpolator mInterpolator = new LinearInterpolator();
    protected int mLastPosition = 5;
    protected boolean isFirstOnly = true;

    protected List<RecordItem> recordList;

    public RecordListAdapter(List<RecordItem> recordList) {
        this.recordList = recordList;
    }

    public void setDatas(List<RecordItem> datas) {
        recordList.addAll(datas);
        notifyDataSetChanged();
    }

    public void insert(RecordItem outcome, int position) {
        insert(recordList, outcome, position);
    }

    public void clear() {
        clear(recordList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getItemCount() && (customHeaderView != null ? position <= recordList.size() : position < recordList.size()) && (customHeaderView == null || position > 0)) {
            // With a header, position 1 maps to index 0, matching the offset in getItem.
            RecordItem item = recordList.get(customHeaderView != null ? position - 1 : position);
            if (item == null) {
                return;
            }
            RecordViewHolder itemHolder = (RecordViewHolder) holder;
            itemHolder.titleTv.setText(item.getCompneyname());
            itemHolder.jobTv.setText(item.getJobname());
            // Joins the two dates with " - "; a null date prints as the text null through string
            // concatenation.
            itemHolder.dateTv.setText(item.getStartdate()+" - "+item.getEnddate());
        }
        // Runs for every bound position, header or not: a row at or above mLastPosition has its
        // animation state cleared, a row beyond it plays ScaleIn for mDuration ms and raises
        // mLastPosition. For example scrolling to 6 animates it and sets the mark to 6, so
        // returning to 4 does not animate; with isFirstOnly false every bind animates.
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
        return recordList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_student_record_item1, parent, false);
        RecordViewHolder vh = new RecordViewHolder(v);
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
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Returns null past the end of the list; with a header, position 0 becomes index -1, so
     * callers must pass a position after the header.
     */
    public RecordItem getItem(int position) {
        if (customHeaderView != null) {
            position--;
        }
        return position < recordList.size() ? recordList.get(position) : null;
    }

    //ViewHolder can be used instead of the standard one in the custom adapter
    public class RecordViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView titleTv;
        public TextView jobTv;
        public TextView dateTv;

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            jobTv = (TextView) itemView.findViewById(R.id.job);
            dateTv = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
