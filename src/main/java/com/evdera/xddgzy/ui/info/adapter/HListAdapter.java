/*
 * Fills the horizontal thumbnail strip. Each non-null ImgStateInfo becomes an image tile loaded
 * with Glide. Null entries, which the base class reports as view type 1, get the divider layout
 * and no binding. A view passed back by the list is reused rather than inflated again.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * This class represents a common implementation of HListBaseAdapter which will fill an horizontal list with images
 */
public class HListAdapter extends HListBaseAdapter<ImgStateInfo>
{
    private final static String LOG_TAG = "HListAdapter";

    public HListAdapter(Context context, int textViewResourceId, int dividerResourceId,
                        ArrayList<ImgStateInfo> objects)
    {
        super(context, textViewResourceId, dividerResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Log.i(LOG_TAG, "getView: " + position + ", type: " + getItemViewType(position) + ", converView: " +
                convertView);

        ImgStateInfo imgInfo = objects.get(position);
        int type = getItemViewType(position);
        View view;

        if (convertView == null)
        {
            // Type 0 inflates the tile layout and type 1 the divider layout, both attached to the
            // parent's layout params but not to the parent itself.
            view = LayoutInflater.from(context).inflate(type == 0 ? resId1 : resId2, parent, false);
        }
        else
        {
            view = convertView;
        }

        if (type == 0)
        {
            ImageView image = (ImageView) view.findViewById(R.id.image);
            if (new File(imgInfo.getAbsPath()).exists())
            {
                Glide.with(context).load("file://" + imgInfo.getAbsPath()).placeholder(R.mipmap.hold_on).into(image);
            }
            else
            {
                Glide.with(context).load(imgInfo.getAbsPath()).placeholder(R.mipmap.hold_on).into(image);
            }

        }

        return view;
    }

}
