/*
 * Builds one list row per saved draft. The row shows the draft's title, or fixed placeholder text
 * when the title is empty, above its column name and formatted save date.
 */
package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.ui.adapter.ListBaseAdapter;
import com.evdera.xddgzy.utils.Utils;

public class DraftAdapter extends ListBaseAdapter<DraftsEntity>
{


    public DraftAdapter(Context con)
    {
        super(con);

    }

    @Override
    public View buildView(int position, View v)
    {
        DraftsEntity item = list.get(position);

        if (v == null)
        {
            // A row is inflated only when no recycled view is passed in; no holder is kept, so
            // both TextViews are looked up again on every call.
            v = LayoutInflater.from(context).inflate(R.layout.item_draft, null);
        }
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView detail = (TextView) v.findViewById(R.id.detail);

        String titleStr=item.getTitle();
        title.setText(TextUtils.isEmpty(titleStr)?"未定标题":titleStr);
        // The detail text puts the column name and the formatted date on two separate lines.
        detail.setText(String.format("栏目：%s  \n日期：%s", item.getCaseName(), Utils.formatTimestamp(item.getDate())));
        return v;
    }


}
