/*
 * Binds news items to list rows. For each position it takes the DataInforItem from the inherited
 * list, reuses or inflates an item_school_news1 row, and fills in its title, description and cover
 * image. A holder stored in the row's tag caches the three child views, so recycled rows skip
 * findViewById.
 */
package com.evdera.xddgzy.gzy.ui.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsAdapter extends ListBaseAdapter<DataInforItem>{

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View convertView) {
        DataInforItem item = list.get(position);
        ViewPostHolder holder = null;
        if (convertView == null) {
            holder = new ViewPostHolder();
            convertView = inflater.inflate(R.layout.item_school_news1, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dec = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewPostHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(item.getCover(), holder.pic);
        holder.title.setText(item.getTitle());
        holder.dec.setText(item.getDescription());
        return convertView;
    }

    class ViewPostHolder {
        public TextView title;
        public TextView dec;
        public ImageView pic;
    }
}
