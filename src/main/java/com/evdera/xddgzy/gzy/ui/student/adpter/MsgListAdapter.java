/*
 * RecyclerView adapter that shows student messages as rows of title, message body and post time,
 * built on the UltimateRecyclerview adapter base. It keeps the list passed to its constructor and
 * appends further pages to it through setDatas, while header position handling relies on the base
 * class's customHeaderView.
 */
package com.evdera.xddgzy.gzy.ui.student.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.student.entity.MsgItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class MsgListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy, so changes made outside show up after the
     * next notify.
     */
    private List<MsgItem> MsgList;

    public MsgListAdapter(List<MsgItem> msgList) {
        MsgList = msgList;
    }

    /**
     * Appends rather than replaces, so callers paging in more messages pass only the new page;
     * then redraws every row.
     */
    public void setDatas(List<MsgItem> datas) {
        MsgList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return MsgList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_student_msg_item, parent, false);
        MsgViewHolder vh = new MsgViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Only bind positions that map to a data item (skipping the header when present)
        if (position < getItemCount() && (customHeaderView != null ? position <= MsgList.size() : position < MsgList.size()) && (customHeaderView == null || position > 0)) {
            // With a header, adapter position p shows item p-1; for example a header plus 3 items
            // binds positions 1 to 3 to indices 0 to 2, while position 0 and anything past 3 are
            // left untouched.
            MsgItem item = MsgList.get(customHeaderView != null ? position - 1 : position);
            if (item != null) {
                // The cast holds because onCreateViewHolder builds a MsgViewHolder for every item
                // row.
                MsgViewHolder itemHolder = (MsgViewHolder) viewHolder;
                itemHolder.titleTv.setText(item.getTitle());
                itemHolder.jobTv.setText(item.getMessage());
                itemHolder.dateTv.setText(item.getPosttime());
            }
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
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    //The main view holder class used with the default items. It uses the classic list item view.
    public class MsgViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView titleTv;
        public TextView jobTv;
        public TextView dateTv;

        public MsgViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            jobTv = (TextView) itemView.findViewById(R.id.job);
            dateTv = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
