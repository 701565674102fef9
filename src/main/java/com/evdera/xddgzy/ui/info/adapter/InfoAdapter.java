/*
 * Binds DataInforItem entries to item_info rows showing a circular avatar, the title, the
 * description, the comment count and the date. Child views are looked up once per inflated row and
 * kept in a ViewPostHolder set as the row's tag, so recycled rows skip findViewById.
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

public class InfoAdapter extends ListBaseAdapter<DataInforItem>
{


    public InfoAdapter(Context context)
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
            v = inflater.inflate(R.layout.item_info, null);
            holder.avatar = (ImageView) v.findViewById(R.id.avatar);
            holder.dec = (TextView) v.findViewById(R.id.dec);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.date = (TextView) v.findViewById(R.id.date);
            holder.comment = (TextView) v.findViewById(R.id.comment);
            v.setTag(holder);
        }
        else
        {
            // A recycled row already carries the holder that was set when it was inflated.
            holder = (ViewPostHolder) v.getTag();

        }
        Glide.with(context).load(item.getUser().getHeadico()).transform(new GlideCircleTransform(context)).placeholder
                (R.mipmap.hold_on).into(holder.avatar);
        holder.title.setText(item.getTitle());
        holder.dec.setText(item.getDescription());
        // The comment count is turned into a String before it is shown.
        holder.comment.setText(item.getComment() + "");
        // Multiplies the date by 1000 to get milliseconds, for example 1500000000 becomes
        // 1500000000000, computed as a long because of the 1000l literal.
        holder.date.setText(Utils.formatTimestamp(item.getDate()*1000l));
        return v;
    }

    /**
     * Holds the five child views of one item_info row.
     */
    class ViewPostHolder
    {
        public ImageView avatar;
        public TextView title;
        public TextView dec;
        public TextView date;
        public TextView comment;
    }
}
