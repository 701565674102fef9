/*
 * This grid adapter shows each education module as a title and an icon loaded by Universal Image
 * Loader. It holds the list it is given rather than a copy, so the owning view can refill that
 * list and the adapter reads the current items when it binds. No header is provided: the header
 * holder is null and every header id is -1.
 */
package com.evdera.xddgzy.ui.edu.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.edu.entity.EduModule;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

class EduHomeAdapter extends UltimateViewAdapter<EduHomeAdapter.MyViewHolder> {
    private List<EduModule> mDatas;
    private DisplayImageOptions defaultOptions;

    public EduHomeAdapter(List<EduModule> data) {
        this.mDatas = data;
        // Images are scaled to fill the target exactly and cached in memory and on disk. The
        // transparent color stands in when the URI is empty or loading fails.
        defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.color.tran)
                .showImageOnFail(R.color.tran)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_sv, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView ico;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            ico = (ImageView) view.findViewById(R.id.ico);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(mDatas.get(position).getName());
        // The icon request goes through the shared ImageLoader instance, which must be initialised
        // before any item is bound.
        ImageLoader.getInstance().displayImage(GZ.getSrcPicNotail(mDatas.get(position)
                .getIco()), holder.ico, defaultOptions);
    }
}
