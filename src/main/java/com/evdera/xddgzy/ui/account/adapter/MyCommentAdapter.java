/*
 * Binds DataMyComment entries into item_mycomment_list rows. The commented post's thumbnail, title
 * and comment count come from the nested DataInforItem, which may be null. The comment text is
 * shown as a Spanny in which bracketed emoji codes are replaced by images. getSpanny builds that
 * Spanny once and stores it on the item, so later binds of the same item reuse it.
 */
package com.evdera.xddgzy.ui.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.account.entity.DataMyComment;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.Emotion.EmojiGetter;
import com.evdera.xddgzy.utils.Spanny;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCommentAdapter extends ListBaseAdapter<DataMyComment> {

    public MyCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View convertView) {
        DataMyComment item = list.get(position);
        ViewPostHolder holder;
        //通过findViewById初始化组件
        if (convertView == null) {
            //获得组件，实例化组件
            holder = new ViewPostHolder();
            convertView = inflater.inflate(R.layout.item_mycomment_list, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewPostHolder) convertView.getTag();
        }
        //对组件进行赋值
        DataInforItem inforItem = item.getInfodiffusion();
        // A null nested item hides the picture and, below, leaves title and count empty instead of
        // failing.
        if (inforItem == null || inforItem.getImgs() == null || inforItem.getImgs().size() == 0) {
            holder.pic.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(GZ.getSmallPic(inforItem.getImgs().get(0).getUrl()))
                    .placeholder(R.mipmap.hold_on)
                    .crossFade()
                    .into(holder.pic);
        }
        // Builds the styled text only on the first display of this item; after that setSpanny has
        // cached it.
        if (item.getSpanny()==null){
            getSpanny(item);
        }
        holder.content.setText(item.getSpanny());
        holder.title.setText(inforItem == null ? "" : inforItem.getTitle());
        holder.comment.setText(inforItem == null ? "" : ""+inforItem.getComment());
        holder.date.setText(Utils.formatTimestamp(item.getDate()*1000L));
        return convertView;
    }

    private void getSpanny(DataMyComment item) {
        String data = item.getDescription();
        // The visible text gets a prefix, but the regex runs on the bare description; findAndSpan
        // then locates each match again in the prefixed text.
        Spanny spanny=new Spanny("评论： "+data);
        // Matches [, one or more CJK ideographs optionally followed by digits, and ]. A token
        // becomes an image only if it is a key of the emoji map.
        Pattern pattern = Pattern.compile("(\\[)([\\u4E00-\\u9FA5]+\\d*)(\\])");
        Matcher matcher = pattern.matcher(data);
        final HashMap<String, Integer> emoMap = EmojiGetter.getEmoMap(context);
        Spanny.GetImageSpan imageSpan=new Spanny.GetImageSpan() {
            @Override
            public ImageSpan getSpan(CharSequence text) {
                // emoMap.get(text) supplies the drawable resource id for the matched token.
                return new ImageSpan(context, emoMap.get(text)) {
                    @Override

                    public Drawable getDrawable() {

                        Drawable drawable = super.getDrawable();

                        // Draws each emoji at half its intrinsic size; for example a 64 by 64
                        // drawable is bounded to 32 by 32.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);

                        return drawable;

                    }
                };
            }
        };
        while (matcher.find()) {
            String findString = matcher.group();
            if (emoMap.containsKey(findString)) {
                spanny.findAndSpan(findString, imageSpan);
            }
        }
        item.setSpanny(spanny);
    }

    class ViewPostHolder {
        public ImageView pic;
        public TextView title;
        public TextView date;
        public TextView comment;
        public TextView content;
    }
}
