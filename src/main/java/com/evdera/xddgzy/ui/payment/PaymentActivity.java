/*
 * Shows one payment item and lets the user pay its amount through either the Alipay helper or the
 * Wxpay helper. init fills the header from the PaymentSubItem extra. It then builds a two-row list
 * of pay types with the first row checked, and sets up both helpers from GZ.Config. payClicked
 * reads the checked row and the amount and starts the matching payment. Alipay outcomes come back
 * through mHandler, which shows a toast and hands the item id back to the caller, while the Wxpay
 * registration taken in init is released in onDestroy.
 */
package com.evdera.xddgzy.ui.payment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.payment.entity.PaymentSubItem;
import com.evdera.xddgzy.utils.alipay.Alipay;
import com.evdera.xddgzy.utils.alipay.PayResult;
import com.evdera.xddgzy.utils.view.SingleView;
import com.evdera.xddgzy.utils.wx.Wxpay;

import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {
    /**
     * Pay-type rows in display order: list position 0 is Alipay and position 1 is Wxpay, which the
     * switch in payClicked relies on.
     */
    private ArrayList<PayType> paytypes;
    private SingleAdapter adapter;
    private Alipay ali;
    private Wxpay wx;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title;
    @ViewById
    EditText customMoney;
    @ViewById
    TextView money;
    @ViewById
    TextView payTitle;
    @ViewById
    ListView list;
    /**
     * Required extra, dereferenced without a null check in init, payClicked and mHandler.
     */
    @Extra
    PaymentSubItem payitem;
    @Bean
    Tip tip;

    @AfterViews
    void init(){
        payTitle.setText(payitem.title);
        // Only custom 0 shows the fixed amount; any other value hides it and shows the edit field
        // instead.
        if(payitem.custom == 0){
            money.setText("￥"+payitem.money);
            money.setVisibility(View.VISIBLE);
            customMoney.setVisibility(View.GONE);
        }else{
            money.setVisibility(View.GONE);
            customMoney.setVisibility(View.VISIBLE);
        }
        paytypes = new ArrayList<>();
        PayType alipay = new PayType();
        alipay.id = 1;
        alipay.title = "支付宝支付";
        alipay.detail = "支持支付宝用户支付";
        alipay.check = 1;
        alipay.iconRes = R.mipmap.zhifubao;
        PayType wxpay = new PayType();
        wxpay.id = 2;
        wxpay.title = "微支付";
        wxpay.detail = "支持微信用户支付";
        wxpay.check = 0;
        wxpay.iconRes = R.mipmap.weixin;
        paytypes.add(alipay);
        paytypes.add(wxpay);
        adapter = new SingleAdapter();
        list.setAdapter(adapter);
        // Single choice mode keeps at most one row checked, and checking row 0 makes Alipay the
        // default, so payClicked normally reads a valid position.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(0, true);
        // The Alipay helper is given mHandler so its result string comes back to this activity's
        // thread.
        ali = new Alipay(this,mHandler);
        ali.init(GZ.Config.getAlipay_partner(), GZ.Config.getAlipay_account(),
                GZ.Config.getRsa_private_key(), GZ.Config.getAli_public_key(),
                GZ.Config.getSite_url());
        wx = new Wxpay(this);
        wx.initWxPay(GZ.Config.getWxpay_app_id(), GZ.Config.getWxpay_partnerid(),
                GZ.Config.getWxpay_partnerkey());
        // Paired with unregister in onDestroy; the two calls must stay matched.
        wx.register();
    }

    @Click
    void payClicked(){
        // Position from the single-choice list, or -1 when nothing is checked, which matches no
        // case below so nothing is paid.
        int payType = list.getCheckedItemPosition();
        String shouldpay;
        // Only custom == 1 reads the typed amount; any other value pays payitem.money.
        if(payitem.custom == 1){
            String custom=customMoney.getText().toString();
            if(TextUtils.isEmpty(custom)){
                tip.ShowShort("请输入充值金额");
                return;
            }else{
                shouldpay = customMoney.getText().toString();
            }
        }else{
            shouldpay = String.valueOf(payitem.money);
        }
        switch (payType){
            case 0:
                // A random UUID with its dashes removed gives a 32-character trade number per
                // attempt, and the amount goes through in yuan exactly as typed.
                ali.pay(UUID.randomUUID().toString().replace("-", ""),payitem.title,"需缴纳："+ shouldpay + "元",
                        shouldpay);
                break;
            case 1:
              // Wxpay takes whole fen, so yuan is multiplied by 100 and rounded rather than
              // truncated, e.g. "0.29" gives 28.999999999999996 in double arithmetic, which rounds
              // to 29 instead of dropping to 28.
              wx.pay(String.valueOf(Math.round(Double.parseDouble(shouldpay) * 100)));
                break;
        }
    }
    private class SingleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return paytypes.size();
        }

        @Override
        public Object getItem(int i) {
            return paytypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            PayType vo=paytypes.get(i);
            SingleView singleView=new SingleView(PaymentActivity.this);
            singleView.setTitle(vo.title);
            singleView.setSubTitle(vo.detail);
            singleView.setIcon(vo.iconRes);
            return singleView;
        }
    }
    /**
     * One payment-method row; the adapter reads only title, detail and iconRes.
     */
    public class PayType {
        public int id;
        public String title;
        public int check;
        public String detail;
        public int iconRes;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        wx.unregister();
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the raw result string sent by the Alipay helper; PayResult extracts
            // its status code.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                tip.ShowShort("充值成功");
                // The item id travels back on this activity's own intent so the caller can tell
                // which item was paid.
                setResult(RESULT_OK,getIntent().putExtra("id",payitem.id));
                finish();
            } else {
                // Status 8000 is reported to the caller exactly like success, with the same
                // RESULT_OK and id, but with a pending-confirmation message.
                if(TextUtils.equals(resultStatus,"8000")){
                    tip.ShowShort("充值结果确认中, 如有疑问请致电客服");
                    setResult(RESULT_OK,getIntent().putExtra("id",payitem.id));
                    finish();
                }else{
                    tip.ShowShort("充值失败");
                    setResult(RESULT_CANCELED,getIntent().putExtra("id",payitem.id));
                }
            }
        }
    };
}
