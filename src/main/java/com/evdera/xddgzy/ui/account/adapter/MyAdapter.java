/*
 * Binds DataInforItem entries into item_mylist rows, reusing recycled row views through a
 * ViewPostHolder stored as the view tag. Each row shows the first image as a small thumbnail
 * loaded with Glide, the title, the comment count and the formatted date.
 */
package com.evdera.xddgzy.ui.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;

public class MyAdapter extends ListBaseAdapter<DataInforItem> {

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View convertView) {
        DataInforItem item = list.get(position);
        ViewPostHolder holder;
        //通过findViewById初始化组件
        if (convertView == null) {
            //获得组件，实例化组件
            holder = new ViewPostHolder();
            convertView = inflater.inflate(R.layout.item_mylist, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewPostHolder) convertView.getTag();
        }
        //对组件进行赋值
        if (item.getImgs() == null || item.getImgs().size() == 0) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of a different item.
            holder.pic.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(GZ.getSmallPic(item.getImgs().get(0).getUrl()))
                    .placeholder(R.mipmap.hold_on)
                    .crossFade()
                    .into(holder.pic);
        }
        holder.title.setText(item.getTitle());
        // Prefixed with an empty string so the value is set as text.
        holder.comment.setText(""+item.getComment());
        // The date is multiplied by 1000L, turning seconds into milliseconds in long arithmetic,
        // before formatting.
        holder.date.setText(Utils.formatTimestamp(item.getDate()*1000L));
        return convertView;
    }

    /**
     * Caches the four row views so findViewById runs only when a row is first inflated.
     */
    class ViewPostHolder {
        public ImageView pic;
        public TextView title;
        public TextView date;
        public TextView comment;
    }
}
