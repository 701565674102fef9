/*
 * Shows DepInfo departments in an UltimateRecyclerView, one row per department with its name in a
 * TextView. The adapter keeps the list reference it was given, so setDatas, insert and clear all
 * change the caller's own list. onBindViewHolder maps adapter positions to list indexes, skipping
 * position 0 when a custom header is set. It then plays a scale-in animation only for rows past
 * the furthest position reached so far.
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
import com.evdera.xddgzy.gzy.ui.enterprise.entity.DepInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

public class DepListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
	protected List<DepInfo> departments;

	public class DepViewHolder extends UltimateRecyclerviewViewHolder {

		public TextView titleTv;

		public DepViewHolder(View itemView) {
			super(itemView);
			titleTv = (TextView) itemView.findViewById(R.id.title);
		}

	}

	public DepListAdapter(List<DepInfo> departments) {
		this.departments = departments;
	}

	/**
	 * Appends rather than replaces: passing the same three departments twice shows six rows.
	 */
	public void setDatas(List<DepInfo> datas) {
		departments.addAll(datas);
		notifyDataSetChanged();
	}

	public void insert(DepInfo item, int position) {
		insert(departments, item, position);
	}

	public void clear() {
		clear(departments);
	}

	protected int mDuration = 300;
	protected Interpolator mInterpolator = new LinearInterpolator();
	/**
	 * Highest position already shown; rows at or below it bind without animation, so starting at 5
	 * keeps positions 0 to 5 still on first display.
	 */
	protected int mLastPosition = 5;
	protected boolean isFirstOnly = true;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// With a header, position 0 is the header and valid rows run from 1 to size; for example,
		// with 3 departments, positions 1, 2 and 3 read indexes 0, 1 and 2. Without a header they
		// run from 0 to size minus 1.
		if (position < getItemCount() && (customHeaderView != null ? position <= departments.size() : position < departments.size())
				&& (customHeaderView == null || position > 0)) {
			DepInfo item = departments.get(customHeaderView != null ? position - 1 : position);
			// A null entry returns early, so the row stays unbound and the animation step below is
			// skipped too.
			if (item == null) {
				return;
			}
			DepViewHolder depHolder = (DepViewHolder) holder;
			depHolder.titleTv.setText(item.getDepname());

		}

		// Example: with mLastPosition at 5, binding 6 animates and raises it to 6; scrolling back
		// to 3 resets the view without animating, and binding 7 animates again.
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
		return departments.size();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_entp_item, parent, false);

		return new DepViewHolder(v);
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
	 * Returns null past the end, and for position 0 (the header) when a header is set.
	 */
	public DepInfo getItem(int position) {
		if (customHeaderView != null) {
			position--;
		}
		return position >= 0 && position < departments.size() ? departments.get(position) : null;
	}

}
