/*
 * Binds one DataInforItem to a row's title, description and image views, and reports a click on
 * any of them to a HolderClickListener.
 */
package com.evdera.xddgzy.ui.home.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsHolder implements View.OnClickListener {		
	private TextView title,dec;
	private ImageView pic;
	private View viewRoot;	
	private HolderClickListener listener;
	private DataInforItem data;
	@Override
	public void onClick(View v) {
		if(listener!=null)
			listener.onHolderItemClicked(data);
		
	}
	/**
	 * The view must contain root, tv_title, tv_desc and iv_pic. The holder listens for clicks on
	 * all four, so a tap anywhere in the row reports the same item.
	 */
	public NewsHolder(View view) {
    	viewRoot = view.findViewById(R.id.root);
    	title = (TextView)view.findViewById(R.id.tv_title);
		dec = (TextView)view.findViewById(R.id.tv_desc);
		pic = (ImageView)view.findViewById(R.id.iv_pic);
		viewRoot.setOnClickListener(this);
		title.setOnClickListener(this);
		dec.setOnClickListener(this);
		pic.setOnClickListener(this);
    	
    }
	public NewsHolder setListener(HolderClickListener l)
	{
		listener = l;
		return this;
	}
	public void setData(DataInforItem data) {		
		this.data = data;
		if(data!=null)
		{
			title.setText(data.getTitle());
	   		dec.setText(data.getDescription());	   		
	   		ImageLoader.getInstance().displayImage(data.getCover(), pic);
		}		
		// INVISIBLE rather than GONE keeps the row's space reserved when no item is bound.
		viewRoot.setVisibility(data==null?View.INVISIBLE:View.VISIBLE);
	}
}
