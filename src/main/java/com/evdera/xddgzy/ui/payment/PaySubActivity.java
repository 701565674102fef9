/*
 * Lists the sub-items of one payment category and marks each as paid or not from the persisted
 * order state, keyed by the sub-item id. Tapping an unpaid row's button starts PaymentActivity for
 * a result. On RESULT_OK the returned id is saved as paid, and the list is redrawn either way so
 * the buttons reread the stored state.
 */
package com.evdera.xddgzy.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.Persistent;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.payment.entity.PaymentSubItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_list)
public class PaySubActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title;
    @ViewById
    ListView list;
    @Extra
    String payItemNm;
    @Extra
    ArrayList<PaymentSubItem> data;
    @Bean
    Persistent persistent;

    private PaySubAdapter adapter;
    /**
     * This request code ties the PaymentActivity launch in goPay to onResult.
     */
    private static final int MENU_REQUEST_CODE = 101;

    @AfterViews
    void init() {
        setTitle(payItemNm);
        adapter = new PaySubAdapter(this);
        list.setAdapter(adapter);
    }

    void goPay(int pos) {
        // pos comes from the button tag, which getView sets to the row position, so it indexes
        // data directly.
        if (data.get(pos) != null) {
            PaymentSubItem item = data.get(pos);
            startActivityForResult(PaymentActivity_.intent(this).payitem(item).get(), MENU_REQUEST_CODE);
        }
    }

    @OnActivityResult(MENU_REQUEST_CODE)
    void onResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // The id falls back to 0 if the result carries none, and in that case key "0" is saved
            // as paid.
            int id = intent.getIntExtra("id", 0);
            //订单的id
            persistent.saveOrderStateById(String.valueOf(id), true);
        }
        // This runs on every result, including a cancel, so the rows query persistent again for
        // their state.
        adapter.notifyDataSetChanged();
    }

    public class PaySubAdapter extends BaseAdapter implements View.OnClickListener {

        private Context context;

        public PaySubAdapter(Context con) {
            this.context = con;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentSubItem item = data.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_sub, null);
            }
            Button state = (Button) convertView.findViewById(R.id.state);
            TextView mainTitle = (TextView) convertView.findViewById(R.id.main_title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            mainTitle.setText(item.title);
            subTitle.setText("￥" + item.money);
            //check whether it's paid.
            boolean isPay = persistent.getOrderStateById(String.valueOf(item.id));
            state.setBackgroundResource(isPay ? R.mipmap.exam_add_list_add_btn_added :
                    R.mipmap.exam_add_list_add_btn_normal);
            state.setText(isPay ? "已缴费" : "去缴费");
            // A paid row's button is disabled and shows the added image and 已缴费, so onClick fires
            // only for unpaid rows.
            state.setEnabled(!isPay);
            // The tag stores the row position for onClick, and a single listener, the adapter
            // itself, serves every button.
            state.setTag(position);
            state.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null) {
                goPay((Integer) object);
            }
        }
    }

}
