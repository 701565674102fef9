/*
 * Binds DataInforItem entries to item_handmarket rows showing the poster's circular avatar and
 * nickname, the title, the comment count and the date. A ViewPostHolder stored as the row's tag
 * caches the child views, so findViewById runs only when a row is first inflated.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;

public class HandmarketAdapter extends ListBaseAdapter<DataInforItem>
{


    public HandmarketAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View buildView(int position, View v)
    {
        DataInforItem item = list.get(position);

        ViewPostHolder holder;
        if (v == null)
        {
            holder = new ViewPostHolder();
            // inflater, list and context are inherited from ListBaseAdapter.
            v = inflater.inflate(R.layout.item_handmarket, null);
            holder.avatar = (ImageView) v.findViewById(R.id.avatar);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.date = (TextView) v.findViewById(R.id.date);
            holder.comment = (TextView) v.findViewById(R.id.comment);
            v.setTag(holder);
        }
        else
        {
            holder = (ViewPostHolder) v.getTag();

        }

        // The avatar is cropped to a circle and shows hold_on until the image has loaded.
        Glide.with(context).load(item.getUser().getHeadico()).transform(new GlideCircleTransform(context)).placeholder
                (R.mipmap.hold_on).into(holder.avatar);
        holder.title.setText(item.getTitle());
        holder.name.setText(item.getUser().getNickname());
        // The comment count is turned into a String before it is shown.
        holder.comment.setText(item.getComment() + "");
        // The item date is multiplied by 1000 to get the milliseconds formatTimestamp receives,
        // for example 1500000000 becomes 1500000000000; the long literal makes the product a long.
        holder.date.setText(Utils.formatTimestamp(item.getDate()*1000l));
        return v;
    }

    /**
     * Caches one row's child views; stored as that row's tag.
     */
    class ViewPostHolder
    {
        public ImageView avatar;
        public TextView title;
        public TextView name;
        public TextView date;
        public TextView comment;
    }
}
