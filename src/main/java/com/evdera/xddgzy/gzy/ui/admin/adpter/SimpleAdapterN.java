/*
 * Feeds a sticky-header RecyclerView from a list of JobInfoItem. Each row shows one job's name,
 * company, city, gender and date, and each header shows a company name. A row's header id comes
 * from walking back over neighbouring rows with the same company, so rows are grouped only when
 * the list is ordered by company. The constructor keeps the given list itself, so later changes to
 * that list show up here.
 */
package com.evdera.xddgzy.gzy.ui.admin.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * Job rows grouped under sticky company headers: consecutive jobs of one company share the header
 * id, the position of the group's first row.
 */
public class SimpleAdapterN extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private List<JobInfoItem> list;

    public SimpleAdapterN(List<JobInfoItem> list) {
        this.list = list;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_job_item1, parent, false);
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds nothing for a position that has no list item.
        if (position >= list.size()) return;
        JobInfoItem item = list.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.jobName)).setText(item.getJob_name());
        ((TextView) v.findViewById(R.id.compName)).setText(item.getCom_regname());
        ((TextView) v.findViewById(R.id.address)).setText("工作地：" + item.getCom_city());
        ((TextView) v.findViewById(R.id.sex)).setText("性别：" + item.getGender());
        ((TextView) v.findViewById(R.id.date)).setText("发布：" + item.getDate());
    }

    @Override
    public long generateHeaderId(int position) {
        // A position with no list item gets -1 instead of an index.
        if (position >= list.size()) return -1;
        String name = list.get(position).getCom_regname();
        int first = position;
        // String.valueOf turns a null company name into "null", so rows without a name group
        // together instead of throwing. Each call walks back over the whole group, so its cost
        // grows with the group's size.
        while (first > 0 && String.valueOf(name).equals(String.valueOf(list.get(first - 1).getCom_regname()))) {
            first--;
        }
        // For companies A, A, B, B, B, position 4 walks back to 2 and returns 2, as do positions 2
        // and 3, so the three B rows share one header.
        return first;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_job_header, parent, false);
        // The anonymous subclass exists only because RecyclerView.ViewHolder is abstract; the
        // header layout's root is used directly as the TextView.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    /**
     * Every row of a group has the same company name, so whichever row position arrives here gives
     * the right header text.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getCom_regname());
    }
}
