/*
 * Shows JobInfoItem jobs in an UltimateRecyclerView, and the type fixed at construction decides
 * what each row adds. The match type shows a match button. The submit, interview and recommend
 * types fill a tip line from getSelfrec, getInterview or getRecommend. The adapter keeps the
 * caller's list reference, and setDatas, insert and clear change that list. During binding, the
 * row's job is stored in the match button's tag; a click reads it back and hands it to the
 * registered OnMatchListener. Rows after an optional header map to index position minus 1, and
 * each newly reached position plays a scale-in animation.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.adpter;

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
import com.evdera.xddgzy.gzy.ui.enterprise.MyJobsActivity;
import com.evdera.xddgzy.view.PriorityButton;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class MyJobListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
	protected List<JobInfoItem> jobs;

	public class JobViewHolder extends UltimateRecyclerviewViewHolder {

		public TextView jobNameTv, tipTv, addrTV, sexTv, dateTV;
		public PriorityButton matchBt;

		public JobViewHolder(View itemView) {
			super(itemView);
			jobNameTv = (TextView) itemView.findViewById(R.id.jobName);
			tipTv = (TextView) itemView.findViewById(R.id.tip);
			addrTV = (TextView) itemView.findViewById(R.id.address);
			sexTv = (TextView) itemView.findViewById(R.id.sex);
			dateTV = (TextView) itemView.findViewById(R.id.date);

			// Every holder starts with the button hidden; only binding in the match type makes it
			// visible.
			matchBt = (PriorityButton) itemView.findViewById(R.id.match);
			matchBt.setVisibility(View.GONE);
			// Asks the parent chain not to intercept touch events through onInterceptTouchEvent.
			matchBt.getParent().requestDisallowInterceptTouchEvent(true);
			// l is assigned while the adapter is constructed, before any holder can be created, so
			// every holder gets the same non-null listener.
			matchBt.setOnClickListener(l);
		}

	}

	public interface OnMatchListener {
		public void onMatchTo(JobInfoItem job);
	}

	public MyJobListAdapter(List<JobInfoItem> jobs, int type) {
		this.jobs = jobs;
		this.type = type;
		// The button appears only when type is the match type, because onBindViewHolder checks
		// both the switch case and enableMatch.
		enableMatch = type == MyJobsActivity.MYJOB_TYPE_MATCH;
	}

	public void setDatas(List<JobInfoItem> datas) {
		jobs.addAll(datas);
		notifyDataSetChanged();
	}

	public void setType() {

	}

	/**
	 * True only while a row binds its match button; clicks seen while it is set are ignored.
	 */
	private boolean onBind;

	private OnMatchListener listener;
	private final View.OnClickListener l = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag holds the job written by this holder's latest bind, so a recycled row
			// reports the job it now shows. With no listener set, the click does nothing.
			if (!onBind) {
				Object object = v.getTag();
				if (listener != null)
					listener.onMatchTo((JobInfoItem) object);

			}

		}
	};

	public void setOnMatchListener(OnMatchListener l) {
		listener = l;
	}

	public void insert(JobInfoItem item, int position) {
		insert(jobs, item, position);
	}

	public void clear() {
		clear(jobs);
	}

	protected int mDuration = 300;
	protected Interpolator mInterpolator = new LinearInterpolator();
	protected int mLastPosition = 5;
	protected boolean isFirstOnly = true;
	protected boolean enableMatch = false;
	private int type = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (position < getItemCount() && (customHeaderView != null ? position <= jobs.size() : position < jobs.size())
				&& (customHeaderView == null || position > 0)) {
			// With a header, position p reads index p minus 1; the condition above already
			// excludes position 0.
			JobInfoItem item = jobs.get(customHeaderView != null ? position - 1 : position);
			// A null job returns early, leaving the row unbound and skipping the animation step.
			if (item == null) {
				return;
			}
			JobViewHolder jobHolder = (JobViewHolder) holder;
			jobHolder.jobNameTv.setText(item.getJob_name());
			jobHolder.addrTV.setText("工作地：" + item.getCom_city());
			jobHolder.sexTv.setText("性别：" + item.getGender());
			jobHolder.dateTV.setText("发布：" + item.getDate());
			switch (type) {
			case MyJobsActivity.MYJOB_TYPE_MATCH:
				jobHolder.tipTv.setVisibility(View.GONE);
				if (enableMatch) {
					onBind = true;
					jobHolder.matchBt.setVisibility(View.VISIBLE);
					jobHolder.matchBt.getParent().requestDisallowInterceptTouchEvent(true);
					// Rewritten on every bind because holders are reused for other jobs.
					jobHolder.matchBt.setTag(item);
					onBind = false;
				}
				break;
			case MyJobsActivity.MYJOB_TYPE_SUBMIT:
				jobHolder.tipTv.setVisibility(View.VISIBLE);
				jobHolder.tipTv.setText(item.getSelfrec());
				break;
			case MyJobsActivity.MYJOB_TYPE_INTERVIEW:
				jobHolder.tipTv.setVisibility(View.VISIBLE);
				jobHolder.tipTv.setText(item.getInterview());
				break;
			case MyJobsActivity.MYJOB_TYPE_RECOMMEND:
				jobHolder.tipTv.setVisibility(View.VISIBLE);
				jobHolder.tipTv.setText(item.getRecommend());
				break;

			default:
				break;
			}
		}

		// Rows at or below mLastPosition, which starts at 5, bind without animation. A higher
		// position plays the scale-in animation and raises mLastPosition to itself. While
		// isFirstOnly holds, mLastPosition only grows, so each position animates at most once.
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
		return jobs.size();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_job_item2, parent, false);

		return new JobViewHolder(v);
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

	/**
	 * Returns null past the end of the list, and for position 0 (the header) when a header is set.
	 */
	public JobInfoItem getItem(int position) {
		// Example with a header: getItem(1) returns jobs.get(0), and getItem(0) returns null.
		if (customHeaderView != null) {
			position--;
		}
		return position >= 0 && position < jobs.size() ? jobs.get(position) : null;
	}

}
