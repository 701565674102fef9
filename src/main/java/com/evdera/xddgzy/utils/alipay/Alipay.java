/*
 * Builds an Alipay order string, RSA-signs it and hands it to the Alipay SDK. init must run before
 * pay, because pay reads the partner, seller, private key and notify URL that init stores. pay
 * builds and signs the order on the caller's thread. It then runs PayTask on a new thread and
 * posts the outcome to handler.
 */
package com.evdera.xddgzy.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay mobile payment: builds and RSA-signs the order, pays through the Alipay SDK on a worker
 * thread, and sends the SDK's raw result string to the handler as msg.obj.
 */
public class Alipay {
    private final Activity activity;
    private final Handler handler;
    private String partner, seller, rsaPrivate, notifyUrl;

    public Alipay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void init(String partner, String sellerAccount, String rsaPrivateKey, String aliPublicKey, String siteUrl) {
        this.partner = partner;
        this.seller = sellerAccount;
        this.rsaPrivate = rsaPrivateKey;
        // siteUrl is used as a plain prefix, so it must end with a slash for the notify script
        // path to join correctly.
        this.notifyUrl = siteUrl + "alipay/notify_url.php";
    }

    public void pay(String outTradeNo, String subject, String body, String price) {
        // Each value is wrapped in double quotes and joined with &; the signature covers exactly
        // this text, so nothing may change it after signing.
        String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\""
                + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
        // sign and sign_type are appended after signing and are not part of the signed content.
        final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment screen finishes, so it must stay off the
                // main thread.
                String result = new PayTask(activity).pay(payInfo);
                // what is 1 and obj is the raw result string, which PayResult can parse.
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * URL-encoded SHA1withRSA signature with the PKCS#8 private key; empty when the key is unusable.
     */
    private String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // The Base64 has no line breaks and is then URL-encoded, so characters such as + and /
            // are escaped inside the quoted sign value.
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
