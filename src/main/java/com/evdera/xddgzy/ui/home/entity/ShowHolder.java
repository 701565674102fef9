/*
 * Binds a DataInforItem to a title, a fixed type label and an image, and forwards taps on the
 * image alone to a HolderClickListener.
 */
package com.evdera.xddgzy.ui.home.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowHolder{		
	private TextView title,type;
	private ImageView pic;
	private View viewRoot;	
	private HolderClickListener listener;
	private DataInforItem data;
	/**
	 * The passed view itself is the root that setData hides. The click handler reads the data
	 * field when the tap happens, so it reports whichever item was set last.
	 */
	public ShowHolder(View view) {
    	viewRoot = view;
    	title = (TextView)view.findViewById(R.id.title);
    	type = (TextView)view.findViewById(R.id.type);
		pic = (ImageView)view.findViewById(R.id.pic);
		pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onHolderItemClicked(data);
				
			}
		});
    	
    }
	public ShowHolder setListener(HolderClickListener l)
	{
		listener = l;
		return this;
	}
	public void setData(DataInforItem data) {		
		this.data = data;
		if(data!=null)
		{
			title.setText(data.getTitle());
	   		type.setText("运动论坛");	   		
	   		// The cover is passed through GZ.getSrcPic before the image loader receives it.
	   		ImageLoader.getInstance().displayImage(GZ.getSrcPic(data.getCover()), pic);
		}		
		viewRoot.setVisibility(data==null?View.INVISIBLE:View.VISIBLE);
	}
}
