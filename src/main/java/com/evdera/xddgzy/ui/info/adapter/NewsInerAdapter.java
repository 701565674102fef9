/*
 * Fills each news row with an item's cover image, title and description, reusing a recycled row
 * through the holder stored in its tag.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新闻列表的适配器
 */
public class NewsInerAdapter extends ListBaseAdapter<DataInforItem> {

    public NewsInerAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View v) {
        DataInforItem item = list.get(position);
        ViewPostHolder view;
        // A new row is inflated only when no recycled view is passed in, and its child views are
        // looked up once and kept in the holder tag, so later rebinds skip findViewById.
        if (v == null) {
            view = new ViewPostHolder();
            v = inflater.inflate(R.layout.item_school_news1, null);
            view.title = (TextView) v.findViewById(R.id.tv_title);
            view.dec = (TextView) v.findViewById(R.id.tv_desc);
            view.pic = (ImageView) v.findViewById(R.id.iv_pic);
            v.setTag(view);
        } else {
            view = (ViewPostHolder) v.getTag();
        }
        // Every field is set on each call, for new and reused rows alike, so a recycled row never
        // keeps the previous item's data.
        ImageLoader.getInstance().displayImage(item.getCover(),view.pic);
        view.title.setText(item.getTitle());
        view.dec.setText(item.getDescription());

        return v;
    }

    class ViewPostHolder {
        public TextView title;
        public TextView dec;
        public ImageView pic;
    }
}
