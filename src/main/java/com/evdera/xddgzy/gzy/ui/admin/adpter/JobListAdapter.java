/*
 * Binds JobInfoItem records to rows of an UltimateRecyclerView showing the job name, company name,
 * city, gender and date, the last three behind fixed Chinese labels. The constructor's list is
 * kept by reference, so setDatas, insert and clear also change the caller's list. onBindViewHolder
 * maps each position to a list index, minus one when the base class has a custom header view. It
 * then either clears the row view or plays a 300 ms linear scale-in, depending on mLastPosition.
 */
package com.evdera.xddgzy.gzy.ui.admin.adpter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class JobListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    protected int mDuration = 300;
    protected Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest animated position; the initial 5 means rows 0 to 5 appear without animation.
     */
    protected int mLastPosition = 5;
    protected boolean isFirstOnly = true;
    protected List<JobInfoItem> jobList;

    public JobListAdapter(List<JobInfoItem> jobList) {

        this.jobList = jobList;
    }

    /**
     * Adds to the existing rows instead of replacing them, then redraws the whole list.
     */
    public void setDatas(List<JobInfoItem> datas) {
        jobList.addAll(datas);
        notifyDataSetChanged();
    }

    public void insert(JobInfoItem item, int position) {
        insert(jobList, item, position);
    }

    public void clear() {
        clear(jobList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A position passes only if it names a list entry. For example, a header plus 4 jobs
        // accepts positions 1 to 4 (indexes 0 to 3), while no header accepts 0 to 3.
        if (position < getItemCount() && (customHeaderView != null ? position <= jobList.size() : position < jobList.size()) && (customHeaderView == null || position > 0)) {
            JobInfoItem item = jobList.get(customHeaderView != null ? position - 1 : position);

            // A null entry also skips the animation step below.
            if (item == null)
                return;

            JobViewHolder itemHolder = (JobViewHolder) holder;
            itemHolder.jobNameTv.setText(item.getJob_name());
            itemHolder.compNameTv.setText(item.getCom_regname());
            // The labels read work location, gender and published; item values are appended as
            // they come, so a null prints as "null".
            itemHolder.addrTV.setText("工作地："+item.getCom_city());
            itemHolder.sexTv.setText("性别："+item.getGender());
            itemHolder.dateTV.setText("发布："+item.getDate());
        }

        // Each position animates at most once while isFirstOnly holds, because mLastPosition only
        // rises: after 7 animates, rebinding any position up to 7 clears instead.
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
        return jobList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 为item加载布局
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_job_item1, parent, false);
        JobViewHolder vh = new JobViewHolder(v);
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


    public JobInfoItem getItem(int position) {
        if (customHeaderView != null)
            position--;
        // Returns null beyond the end of the list; with a header, 0 would become index -1, so
        // callers pass at least 1.
        return position < jobList.size() ? jobList.get(position) : null;
    }


    /**
     * Holds the job row views, bound to the job layout ids.
     */
    public class JobViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView jobNameTv;
        public TextView compNameTv;
        public TextView addrTV;
        public TextView sexTv;
        public TextView dateTV;

        public JobViewHolder(View itemView) {
            super(itemView);
            jobNameTv = (TextView) itemView.findViewById(R.id.jobName);
            compNameTv = (TextView) itemView.findViewById(R.id.compName);
            addrTV = (TextView) itemView.findViewById(R.id.address);
            sexTv = (TextView) itemView.findViewById(R.id.sex);
            dateTV = (TextView)itemView.findViewById(R.id.date);
        }


    }
}
