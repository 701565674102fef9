/*
 * Binds entrepreneur rows: an avatar from the item's user, a title, a description and a call
 * button that dials that row's phone number. The number is carried in the button's tag, so the
 * click handler reads whichever item the recycled row was last bound to.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;

/**
 * 大学生创业的适配器
 */
public class PioneerAdapter extends ListBaseAdapter<DataInforItem> {
    public PioneerAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View v) {
        DataInforItem item = list.get(position);
        ViewPostHolder view;
        if (v == null) {
            view = new ViewPostHolder();
            v = inflater.inflate(R.layout.item_chuangye, null);
            view.avatar = (ImageView) v.findViewById(R.id.avatar);
            view.dec = (TextView) v.findViewById(R.id.dec);
            view.title = (TextView) v.findViewById(R.id.title);
            view.callphone = (TextView) v.findViewById(R.id.callPhone);
            v.setTag(view);
        } else {
            view = (ViewPostHolder) v.getTag();
        }
        // Glide loads the user's head icon through GlideCircleTransform and shows hold_on until
        // the image arrives.
        Glide.with(context).load(item.getUser().getHeadico())
                .transform(new GlideCircleTransform(context)).placeholder(R.mipmap.hold_on)
                .into(view.avatar);
        view.title.setText(item.getTitle());
        view.dec.setText(item.getDescription());
        // The phone is kept in the tag rather than captured from item, and a new listener is set
        // on each bind, replacing the one from the row's previous position.
        view.callphone.setTag(item.getPhone());
        view.callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("",v.getTag().toString());
                Intent intent = new Intent(Intent.ACTION_CALL);//创建一个意图对象
                // With a phone of 12345 the URI becomes tel:12345, and ACTION_CALL asks to dial it
                // directly rather than opening the dialer.
                Uri data = Uri.parse("tel:"+v.getTag().toString());//设置意图的数据，Uri类可以描述更多的数据类型，而不光是Web地址
                intent.setData(data);//将data内容赋给Intent
                context.startActivity(intent);//激发Intent
            }
        });
        return v;
    }


    class ViewPostHolder {
        public ImageView avatar;
        public TextView title;
        public TextView dec;
        public TextView callphone;
    }
}
