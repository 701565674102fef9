/*
 * Binds DataNoticeItem entries into item_notice rows showing title, type and update time. A
 * HolderNotice is kept as the view tag so recycled rows skip the view lookups.
 */
package com.evdera.xddgzy.ui.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.account.entity.DataNoticeItem;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.utils.Utils;

public class NoticeAdapter extends ListBaseAdapter<DataNoticeItem> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildView(int position, View convertView) {
        getItemViewType(position);
        DataNoticeItem item = getItem(position);
        HolderNotice holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, null);
            holder = new HolderNotice(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderNotice) convertView.getTag();
        }
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getType());
        // If converting the uptime fails, the date is cleared rather than left showing the value
        // from a recycled row or crashing the list.
        try{
            holder.date.setText(Utils.timestamp2Date(item.getUptime()));
        }catch (Exception e){
            holder.date.setText("");
        }
        return convertView;
    }

    class HolderNotice {
        /**
         * Looks up the three text views once, when a row is inflated.
         */
        HolderNotice(View view) {
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            type = (TextView) view.findViewById(R.id.type);
        }
        TextView title;
        TextView date;
        TextView type;

    }
}
