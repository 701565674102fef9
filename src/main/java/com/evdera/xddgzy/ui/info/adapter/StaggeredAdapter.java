/*
 * Binds grid cells for a staggered list: a title, a comment count, the number of images and the
 * first image, loaded with Glide. The view holder is created once for each inflated cell and read
 * back from the tag on every call.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.view.ScaleImageView;
import com.bumptech.glide.Glide;

public class StaggeredAdapter extends ListBaseAdapter<DataInforItem> {

    public StaggeredAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View convertView) {
        DataInforItem item = list.get(position);
        // The holder is always read from the tag after this block, whether the view was just
        // inflated or recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.in_grid_item, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView
                    .findViewById(R.id.grid_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.grid_text);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.contentView.setText(item.getTitle());
        holder.comment.setText(String.valueOf(item.getComment()));
        // An item with images shows their count and passes the first image's width and height to
        // the ScaleImageView. A null or empty image list instead gets a 480 by 480 size, a count
        // of 0 and a fixed URL, with hold_on shown while loading.
        if (item.getImgs() != null && item.getImgs().size() != 0) {
            holder.count.setText(String.valueOf(item.getImgs().size()));
            holder.imageView.setImageWidth(item.getImgs().get(0).getWidth());
            holder.imageView.setImageHeight(item.getImgs().get(0).getHeight());
            Glide.with(context).load(GZ.getMidPic(item.getImgs().get(0).getUrl())).placeholder(R.mipmap.hold_on).into(holder.imageView);
        } else {
            holder.count.setText(String.valueOf(0));
            holder.imageView.setImageWidth(480);
            holder.imageView.setImageHeight(480);
            Glide.with(context).load("http://xxx.xxx.xxx").placeholder(R.mipmap.hold_on).into(holder.imageView);
        }

        return convertView;
    }

    class ViewHolder {
        ScaleImageView imageView;
        TextView contentView;
        TextView comment;
        TextView count;
    }
}
