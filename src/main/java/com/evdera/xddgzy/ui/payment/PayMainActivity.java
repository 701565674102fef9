/*
 * Shows a fixed, in-memory menu of payment categories and opens the matching sub-list when one is
 * tapped. init runs after the views are bound: it builds the data first and only then creates the
 * adapter, whose getCount and getView read the enclosing activity's paymentItems directly. A click
 * passes the category's title and its sub-item list to PaySubActivity through the generated intent
 * builder.
 */
package com.evdera.xddgzy.ui.payment;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.payment.entity.PaymentItem;
import com.evdera.xddgzy.ui.payment.entity.PaymentSubItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_list)
public class PayMainActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title;
    @ViewById
    ListView list;

    private PaymentAdapter adapter;
    /**
     * Only initData fills this list, and the adapter holds no copy of it, so it must be built
     * before the adapter is asked for rows.
     */
    private ArrayList<PaymentItem> paymentItems;

    @AfterViews
    void init() {
        // PaymentAdapter reads paymentItems without a null check, so the list has to exist before
        // the adapter is attached.
        initData();
        adapter = new PaymentAdapter(this);
        list.setAdapter(adapter);
    }

    @ItemClick
    void listItemClicked(PaymentItem item) {
        // The sub-list is sent to PaySubActivity as an extra, and that screen receives it in its
        // own data field.
        startActivity(PaySubActivity_.intent(this).payItemNm(item.mainTitle).data(item.sublist).get());
    }

    /**
     * Builds four categories in display order, each with its own sub-items. Sub-item ids run from
     * 1 to 8 and are unique across all categories, because PaySubActivity keys paid state by
     * String.valueOf(id). Every state starts at 0, and money is later shown with a ￥ prefix, e.g.
     * ￥1000.
     */
    void initData() {
        paymentItems = new ArrayList<>();
        ArrayList<PaymentSubItem> xzSublist = new ArrayList<>();
        PaymentSubItem subItem1 = new PaymentSubItem();
        subItem1.id = 1;
        subItem1.money = 1000;
        subItem1.state = 0;
        subItem1.title = "学杂费";
        xzSublist.add(subItem1);
        PaymentSubItem subItem2 = new PaymentSubItem();
        subItem2.id = 2;
        subItem2.money = 2000;
        subItem2.state = 0;
        subItem2.title = "书本费";
        xzSublist.add(subItem2);
        PaymentSubItem subItem3 = new PaymentSubItem();
        subItem3.id = 3;
        subItem3.money = 300;
        subItem3.state = 0;
        subItem3.title = "军训费";
        xzSublist.add(subItem3);
        PaymentItem xzItem = new PaymentItem();
        xzItem.iconId = R.mipmap.ic_pay_xingzheng;
        xzItem.mainTitle = "行政收费";
        xzItem.subTitle = "学费 书本费 军训费等";
        xzItem.sublist = xzSublist;
        paymentItems.add(xzItem);

        ArrayList<PaymentSubItem> pxSublist = new ArrayList<>();
        PaymentSubItem subItem11 = new PaymentSubItem();
        subItem11.id = 4;
        subItem11.money = 1000;
        subItem11.state = 0;
        subItem11.title = "会计证缴费";
        pxSublist.add(subItem11);
        PaymentSubItem subItem12 = new PaymentSubItem();
        subItem12.id = 5;
        subItem12.money = 250;
        subItem12.state = 0;
        subItem12.title = "教师证缴费";
        pxSublist.add(subItem12);
        PaymentSubItem subItem13 = new PaymentSubItem();
        subItem13.id = 6;
        subItem13.money = 300;
        subItem13.state = 0;
        // This has the same title as subItem3 but id 6, so its paid state is tracked apart from
        // the one in the first category.
        subItem13.title = "军训费";
        pxSublist.add(subItem13);
        PaymentItem pxItem = new PaymentItem();
        pxItem.iconId = R.mipmap.ic_pay_peixun;
        pxItem.mainTitle = "培训费";
        pxItem.subTitle = "会计证 教师证 网络工程师证等";
        pxItem.sublist = pxSublist;
        paymentItems.add(pxItem);

        ArrayList<PaymentSubItem> ksSublist = new ArrayList<>();
        PaymentSubItem subItem21 = new PaymentSubItem();
        subItem21.id = 7;
        subItem21.money = 100;
        subItem21.state = 0;
        subItem21.title = "四六级考试缴费";
        ksSublist.add(subItem21);
        PaymentItem ksItem = new PaymentItem();
        ksItem.iconId = R.mipmap.ic_pay_kaoshi;
        ksItem.mainTitle = "考试收费";
        ksItem.subTitle = "补考 英语四六级考试 计算机等级考试等";
        ksItem.sublist = ksSublist;
        paymentItems.add(ksItem);

        ArrayList<PaymentSubItem> shSublist = new ArrayList<>();
        PaymentSubItem subItem31 = new PaymentSubItem();
        subItem31.id = 8;
        subItem31.money = 100;
        subItem31.state = 0;
        subItem31.title = "一卡通充值";
        // custom is set to 1 here and left at its default on every other sub-item.
        subItem31.custom = 1;
        shSublist.add(subItem31);
        PaymentItem shItem = new PaymentItem();
        shItem.iconId = R.mipmap.ic_pay_shenghuo;
        shItem.mainTitle = "生活服务";
        shItem.subTitle = "一卡通 水电网费 手机充值等";
        shItem.sublist = shSublist;

        paymentItems.add(shItem);
    }

    public class PaymentAdapter extends BaseAdapter {
        private Context context;

        public PaymentAdapter(Context con) {
            this.context = con;
        }

        @Override
        public int getCount() {
            return paymentItems.size();
        }

        @Override
        public Object getItem(int position) {
            return paymentItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions, since the category list is fixed once initData has run.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentItem item = paymentItems.get(position);
            // Recycled rows are reused as they are, but the three child views are looked up again
            // on every call because no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_main, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.avatar);
            TextView mainTitle = (TextView) convertView.findViewById(R.id.main_title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            icon.setImageResource(item.iconId);
            mainTitle.setText(item.mainTitle);
            subTitle.setText(item.subTitle);
            return convertView;
        }
    }

}
