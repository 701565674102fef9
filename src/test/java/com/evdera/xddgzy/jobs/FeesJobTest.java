/*
 * Drives fee payment as a user does: openPayment goes from the category list to a fee's row and
 * opens the payment screen for a result. It keeps the fee list, its list view, the payment screen
 * and the starting intent in fields, which row, back and pay then read, so each test calls
 * openPayment first. back hands the payment screen's result to the fee list, and that is how a
 * paid or unpaid answer reaches the row. PayTask's paid flag is static and is reset after each
 * test, so a test stays unpaid unless it sets the flag.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.payment.PayMainActivity_;
import com.evdera.xddgzy.ui.payment.PaySubActivity_;
import com.evdera.xddgzy.ui.payment.PaymentActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 10: fees, paid through the Alipay and WeChat Pay stand-ins. */
public class FeesJobTest extends EduFeesWebBase {
    private Activity fees, payment;
    private Intent payIntent;
    private ListView items;

    @After
    public void unpaid() {
        // Tests that never call setTestPaid expect the failed answer, so a paid flag left by an
        // earlier test would break them.
        PayTask.setTestPaid(false);
    }

    /** Opens the fee list as a user does: the category, then the pay button of the fee's row. */
    private void openPayment(String category, String fee) {
        fetchConfig();
        Activity main = Robolectric.buildActivity(PayMainActivity_.class).setup().get();
        tapRow((ListView) main.findViewById(R.id.list), category);
        fees = Robolectric.buildActivity(PaySubActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        items = (ListView) fees.findViewById(R.id.list);
        assertEquals(category, title(fees));
        row(fee).findViewById(R.id.state).performClick();
        // The payment screen is started for a result, and its intent is kept so back() can return
        // that result under the same request.
        payIntent = shadowOf(fees).getNextStartedActivityForResult().intent;
        payment = Robolectric.buildActivity(PaymentActivity_.class, payIntent).setup().get();
        assertEquals(fee, ((TextView) payment.findViewById(R.id.payTitle)).getText().toString());
    }

    private View row(String fee) {
        waitFor(() -> true);
        // The child is read afresh on each call instead of being held, so after back() the row
        // shows the state the result produced.
        return items.getChildAt(rowOf(items, fee));
    }

    /** Leaves the payment screen; its result goes back to the fee list. */
    private void back() {
        payment.finish();
        // Finishing first fixes the result the payment screen reports; receiveResult then delivers
        // it to the fee list as onActivityResult would.
        shadowOf(fees).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void aFeeStaysUnpaidWhenAlipayAnswersUnpaid() {
        openPayment("行政收费", "学杂费");
        assertEquals("￥1000", ((TextView) payment.findViewById(R.id.money)).getText().toString());
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());

        back();
        assertEquals("学杂费 ￥1000 去缴费", texts(row("学杂费")));
        assertTrue(row("学杂费").findViewById(R.id.state).isEnabled());
    }

    @Test
    public void aPaidAnswerMarksOnlyThatFeePaid() {
        PayTask.setTestPaid(true);
        openPayment("培训费", "军训费");
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(payment.isFinishing());

        back();
        assertEquals("军训费 ￥300 已缴费", texts(row("军训费")));
        assertFalse(row("军训费").findViewById(R.id.state).isEnabled());
        // The other fee in the same category keeps its unpaid button, which shows the paid result
        // is tied to one fee and not the whole list.
        assertEquals("教师证缴费 ￥250 去缴费", texts(row("教师证缴费")));
    }

    @Test
    public void wechatPayNeedsWechat() {
        openPayment("考试收费", "四六级考试缴费");
        // Position 1 of the payment screen's method list is the second way to pay; the toast is
        // read at once, with no wait.
        shadowOf((ListView) payment.findViewById(R.id.list)).performItemClick(1);
        payment.findViewById(R.id.pay).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopUpAsksForItsAmount() {
        openPayment("生活服务", "一卡通充值");
        EditText amount = (EditText) payment.findViewById(R.id.customMoney);
        assertEquals(View.GONE, payment.findViewById(R.id.money).getVisibility());
        assertEquals(View.VISIBLE, amount.getVisibility());
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> true);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopUpOrdersTheAmountEntered() {
        openPayment("生活服务", "一卡通充值");
        ((EditText) payment.findViewById(R.id.customMoney)).setText("50");
        assertTrue(pay().contains("&total_fee=\"50\"&"));
    }

    @Test
    public void payingAgainAfterAnUnpaidAnswerIsANewOrderForTheFeesPrice() {
        openPayment("行政收费", "学杂费");
        String first = pay(), again = pay();
        assertTrue(first.contains("&total_fee=\"1000\"&"));
        // The two orders have different out_trade_no values, so a retry is a new order and not a
        // resend of the first.
        assertNotEquals(tradeNo(first), tradeNo(again));
    }

    /** Taps pay and returns the order Alipay was given, once its unpaid answer is shown. */
    private String pay() {
        // On a second call the latest text is already 充值失败 from the first, so only a rising toast
        // count shows that the new answer has come.
        int shown = ShadowToast.shownToastCount();
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        return PayTask.getLastOrder();
    }

    private static String tradeNo(String order) {
        // The pattern keeps the quoted value after out_trade_no=, e.g. a&out_trade_no="42"&b gives
        // 42; an order without that key comes back unchanged.
        return order.replaceAll(".*&out_trade_no=\"([^\"]*)\".*", "$1");
    }
}
