/*
 * Adapter for the horizontal strip of chosen image paths, on top of a base adapter that holds the
 * context, the two layout ids and the path list. Each row's layout follows its view type, and
 * image rows load their path through Glide.
 */
package com.evdera.xddgzy.ui.picshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.info.adapter.HListBaseAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 水平图片列表的适配器
 * 无非继承基类，对基类部分方法进行重写
 */
public class HListAdapter extends HListBaseAdapter<String> {

    private static final String LOG_TAG = "HListBaseAdapter";

    public HListAdapter(Context context, int resId1, int resId2, ArrayList<String> paths) {
        super(context, resId1, resId2, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(LOG_TAG, "getView: " + position + ", type: " + getItemViewType(position) + ", converView: " + convertView);

        View rowView = convertView;
        final int type = getItemViewType(position);
        final String path=objects.get(position);
        // A recycled view is reused as it is; otherwise resId1 is inflated for type 0 and resId2
        // for any other type.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (type) {
                case 0:
                    rowView = inflater.inflate(resId1, parent, false);
                    break;
                default:
                    rowView = inflater.inflate(resId2, parent, false);
                    break;
            }


        }
        //如果是显示ITEM则，初始化操作结束
        if(type==0){
            final ImageView image = (ImageView) rowView.findViewById(R.id.image);
            if(new File(path).exists()){
                Glide.with(context).load("file://"+path).placeholder(R.mipmap.hold_on).into(image);
            }else {
                Glide.with(context).load(path).placeholder(R.mipmap.hold_on).into(image);
            }
        }

        return rowView;
    }

}
