/*
 * Base for grid views that fetch their modules asynchronously and open a page when a cell is
 * tapped. Each constructor registers the view on the default event bus, sets a four-column grid
 * and shows the empty view; detaching the view unregisters it. Subclasses supply getModule, which
 * getModulData starts. Once data arrives they call setupModule, which hides the empty view and
 * sends item clicks to onModuleItemClick.
 */
package com.evdera.xddgzy.ui.edu.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evdera.xddgzy.view.ItemClickSupport;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;

public abstract class ModuleRecyclerView extends UltimateRecyclerView {
	protected String reqStr;
	protected EventBus bus;

	protected void setupModule() {
		hideEmptyView();
		ItemClickSupport itemClick = ItemClickSupport.addTo(mRecyclerView);
		itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
				// Without a listener the subclass has nowhere to send its intent, so the tap is
				// dropped here.
				if (listener != null) {
					onModuleItemClick(position);
				}
			}
		});
	}

	abstract void onModuleItemClick(int position);

	public interface OnGoIntentListener {
		void gotoIntent(Intent intent);
	}

	protected OnGoIntentListener listener;

	public void setOnGoIntentListener(OnGoIntentListener listener) {
		this.listener = listener;
	}

	public void getModulData() {
		getModule();
	}

	abstract void getModule();

	public ModuleRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public ModuleRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ModuleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		bus = EventBus.getDefault();
		bus.register(this);
		setLayoutManager(new GridLayoutManager(context, 4));
		enableDefaultSwipeRefresh(false);
		showEmptyView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bus.unregister(this);
	}
}
