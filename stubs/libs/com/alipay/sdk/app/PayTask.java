// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a payment service, which is not
// rebuilt here. There is no Alipay app or server, so every payment answers as the SDK does when the user
// cancels (resultStatus 6001); only a test's own call to setTestPaid(true) makes it answer paid.
// It keeps the last order it was given (getLastOrder) for tests to read.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean testPaid;
    private static volatile String lastOrder;

    public PayTask(Activity activity) {
    }

    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static String getLastOrder() {
        return lastOrder;
    }

    /**
     * Returns at once; the SDK blocks until payment ends.
     */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        return testPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
