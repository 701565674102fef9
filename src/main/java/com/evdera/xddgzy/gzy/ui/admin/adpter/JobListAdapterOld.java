/*
 * Binds JobInfoItemOld records to rows of an UltimateRecyclerView using the gz_job_item1old
 * layout. Each row shows the job name, unit, education, headcount and recommended count, each
 * after a fixed Chinese label. The constructor's list is kept by reference, so setDatas, insert
 * and clear edit the caller's list. onBindViewHolder shifts positions by one when the base class
 * has a custom header, fills a JobViewHolder, then either clears the row or runs a scale-in,
 * depending on how far down the list has already been animated.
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
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItemOld;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class JobListAdapterOld extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    protected int mDuration = 300;
    protected Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Rows at or below this position skip animation; it begins at 5 and rises to each newly
     * animated position.
     */
    protected int mLastPosition = 5;
    protected boolean isFirstOnly = true;
    protected List<JobInfoItemOld> jobList;

    public JobListAdapterOld(List<JobInfoItemOld> jobList) {

        this.jobList = jobList;
    }

    /**
     * Appends the page to the held list; existing rows are never removed here.
     */
    public void setDatas(List<JobInfoItemOld> datas) {
        jobList.addAll(datas);
        notifyDataSetChanged();
    }

    public void insert(JobInfoItemOld item, int position) {
        insert(jobList, item, position);
    }

    public void clear() {
        clear(jobList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards the list index: with a header and 2 jobs, only positions 1 and 2 pass, reading
        // indexes 0 and 1.
        if (position < getItemCount() && (customHeaderView != null ? position <= jobList.size() : position < jobList.size()) && (customHeaderView == null || position > 0)) {
            JobInfoItemOld item = jobList.get(customHeaderView != null ? position - 1 : position);

            if (item == null)
                return;

            JobViewHolder itemHolder = (JobViewHolder) holder;
            itemHolder.jobNameTv.setText(item.getJobname());
            itemHolder.compNameTv.setText("单位："+item.getCompname());
            itemHolder.eduTv.setText("学历："+item.getEdurequire());
            // The sex line is a fixed string and does not read the item.
            itemHolder.sexTv.setText("性别要求：男" );
            itemHolder.numTv.setText("人数："+item.getNumrequire());
            itemHolder.recommendTv.setText("已推荐："+item.getRecommend());
        }

        // Scrolling down to 8 animates that row and sets mLastPosition to 8; while isFirstOnly is
        // true, later binds at 8 or below only clear the view.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_job_item1old, parent, false);
        JobViewHolder vh = new JobViewHolder(v);
        return vh;
    }

    @Override
    public long generateHeaderId(int position) {

        // Returns the same -1 for every position, alongside a null header holder and an empty
        // header bind.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }


    public JobInfoItemOld getItem(int position) {
        if (customHeaderView != null)
            position--;
        // Returns null past the end; with a header, callers must pass 1 or more.
        return position < jobList.size() ? jobList.get(position) : null;
    }


    /**
     * Holds the six labels of the old job layout, looked up once by id when the holder is created.
     */
    public class JobViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView jobNameTv;
        public TextView compNameTv;
        public TextView eduTv;
        public TextView sexTv;
        public TextView numTv;
        public TextView recommendTv;

        public JobViewHolder(View itemView) {
            super(itemView);
            jobNameTv = (TextView) itemView.findViewById(R.id.jobName);
            compNameTv = (TextView) itemView.findViewById(R.id.compName);
            eduTv = (TextView) itemView.findViewById(R.id.edu);
            sexTv = (TextView) itemView.findViewById(R.id.sex);
            numTv = (TextView)itemView.findViewById(R.id.number);
            recommendTv = (TextView)itemView.findViewById(R.id.recommend);
        }


    }
}
