/*
 * Binds DataInforItem entries to item_lost rows with four action buttons. Each row shows the
 * poster's avatar and nickname, the title, the description, the comment count and the date. Each
 * row's child views are cached in a ViewPostHolder tag, and one shared click listener serves every
 * button of every row. On each bind the current item is set as the tag of all four buttons. That
 * tag is how the listener finds the item behind a click, even after a row is recycled for another
 * position.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.CommentActivity_;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;

public class LostAdapter extends ListBaseAdapter<DataInforItem>
{

    public LostAdapter(Context context)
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
            v = inflater.inflate(R.layout.item_lost, null);
            holder.avatar = (ImageView) v.findViewById(R.id.avatar);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.date = (TextView) v.findViewById(R.id.date);
            holder.dec = (TextView) v.findViewById(R.id.dec);
            holder.comment = (TextView) v.findViewById(R.id.comment);

            holder.commentBt = v.findViewById(R.id.commentBt);
            holder.likeBt = v.findViewById(R.id.likeBt);
            holder.shareBt = v.findViewById(R.id.shareBt);
            holder.moreBt = v.findViewById(R.id.moreBt);

            // The listener is attached only once, when the row is inflated; it needs no rebinding
            // because the item is read from the tag at click time.
            holder.likeBt.setOnClickListener(listener);
            holder.commentBt.setOnClickListener(listener);
            holder.shareBt.setOnClickListener(listener);
            holder.moreBt.setOnClickListener(listener);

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
        holder.dec.setText(item.getDescription());
        holder.comment.setText(String.valueOf(item.getComment()));
        // The date is multiplied by 1000 into milliseconds, computed as a long because of the
        // 1000l literal.
        holder.date.setText(Utils.formatTimestamp(item.getDate()*1000l));

        // The tags are set on every bind; without this a recycled row's buttons would still carry
        // the item that row showed before.
        holder.likeBt.setTag(item);
        holder.commentBt.setTag(item);
        holder.shareBt.setTag(item);
        holder.moreBt.setTag(item);


        return v;
    }

    /**
     * Switches on the clicked button's id and starts an activity for the item taken from that
     * button's tag. Comment and share both open the comment screen with the item's id. More opens
     * the full content screen with the item itself. Other ids reach the default case and start
     * nothing.
     */
    final View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DataInforItem info = (DataInforItem) v.getTag();
            switch (v.getId())
            {
                case R.id.commentBt:
                    context.startActivity(CommentActivity_.intent(context).submitId(info.getId()).get());
                    break;

                case R.id.shareBt:
                    context.startActivity(CommentActivity_.intent(context).submitId(info.getId()).get());
                    break;
                case R.id.moreBt:
                    context.startActivity(ContentActivity_.intent(context).item(info).get());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the row's image and text views and its four action buttons.
     */
    class ViewPostHolder
    {
        public ImageView avatar;
        public TextView name;
        public TextView title;
        public TextView date;
        public TextView dec;
        public TextView comment;

        public View commentBt;
        public View likeBt;
        public View shareBt;
        public View moreBt;
    }
}
