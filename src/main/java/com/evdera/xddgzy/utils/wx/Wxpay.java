/*
 * Builds a WeChat app payment in two signed rounds. pay posts an XML unified order on a background
 * thread and pulls the prepay id out of the reply, then signs a second parameter set and sends it
 * as a PayReq through the IWXAPI. The credentials from initWxPay feed both the XML and sign, and
 * register creates the api that pay and unregister use, so calls must come in the order initWxPay,
 * register, pay, unregister. Failures show only as toasts.
 */
package com.evdera.xddgzy.utils.wx;

import android.app.Activity;
import android.widget.Toast;

import com.evdera.xddgzy.utils.Common;
import com.evdera.xddgzy.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat app payment: asks WeChat Pay's unified order API for a prepay id (MD5-signed with the
 * partner key), then hands a signed PayReq to the WeChat app. The result goes to WeChat's own
 * callback activity, not to the caller.
 */
public class Wxpay {
    private static final String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    private static final String NOTIFY_URL = "YOUR_WX_NOTIFY_URL";
    /**
     * The reluctant group takes the text between the CDATA markers of the first prepay_id element,
     * so the reply is matched as text, not parsed as XML.
     */
    private static final Pattern PREPAY_ID = Pattern.compile("<prepay_id><!\\[CDATA\\[(.*?)]]></prepay_id>");

    private final Activity activity;
    /**
     * Set by initWxPay, and read later by register, the order thread and sign, so initWxPay must
     * run before any of them.
     */
    private String appId, partnerId, partnerKey;
    private IWXAPI api;

    public Wxpay(Activity activity) {
        this.activity = activity;
    }

    public void initWxPay(String appId, String partnerId, String partnerKey) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.partnerKey = partnerKey;
    }

    public void register() {
        // The api is created here rather than in the constructor, so pay and unregister need
        // register to have run first.
        api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);
    }

    public void unregister() {
        api.unregisterApp();
    }

    /**
     * Pays totalFee (in fen).
     */
    public void pay(final String totalFee) {
        // Checked on the calling thread before any network work, so without the WeChat app only a
        // toast appears and no order is placed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // The HTTP post blocks, so the whole order runs off the calling thread, and the failure
        // toast is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A random UUID with its dashes removed gives 32 hex characters, used as the nonce
                // in both signed sets.
                String nonce = UUID.randomUUID().toString().replace("-", "");
                // TreeMap keeps the keys in ascending order, which is the order sign concatenates
                // them in. The sign entry is computed before it is put, so it is not part of its
                // own input.
                Map<String, String> order = new TreeMap<>();
                order.put("appid", appId);
                order.put("mch_id", partnerId);
                order.put("nonce_str", nonce);
                order.put("body", "缴费");
                order.put("out_trade_no", nonce);
                order.put("total_fee", totalFee);
                order.put("spbill_create_ip", "127.0.0.1");
                order.put("notify_url", NOTIFY_URL);
                order.put("trade_type", "APP");
                order.put("sign", sign(order));
                StringBuilder xml = new StringBuilder("<xml>");
                for (Map.Entry<String, String> e : order.entrySet()) {
                    xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                            .append("</").append(e.getKey()).append('>');
                }
                // post returns an empty string on any IOException, so a network failure and an
                // error reply both end in the no-match branch.
                Matcher m = PREPAY_ID.matcher(post(xml.append("</xml>").toString()));
                if (!m.find()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "获取订单失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerId;
                req.prepayId = m.group(1);
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonce;
                // Whole seconds since the epoch. For example, 1700000000123 ms becomes
                // "1700000000".
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The second signature covers exactly these six lowercase keys, which the TreeMap
                // sorts as appid, noncestr, package, partnerid, prepayid, timestamp.
                Map<String, String> p = new TreeMap<>();
                p.put("appid", req.appId);
                p.put("noncestr", req.nonceStr);
                p.put("package", req.packageValue);
                p.put("partnerid", req.partnerId);
                p.put("prepayid", req.prepayId);
                p.put("timestamp", req.timeStamp);
                req.sign = sign(p);
                // The call is made from the worker thread, and the payment outcome does not come
                // back to this method.
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * Joins the entries as key=value& in the map's iteration order, appends key= and partnerKey,
     * and upper-cases the string Common.md5 returns. For example, {a=1, b=2} with key K hashes
     * "a=1&b=2&key=K".
     */
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return Common.md5(sb.append("key=").append(partnerKey).toString()).toUpperCase();
    }

    /**
     * Posts the body as UTF-8 and returns the whole reply decoded as UTF-8. Any IOException,
     * including the one getInputStream throws on an HTTP error status, yields "".
     */
    private static String post(String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER).openConnection();
            // setDoOutput makes HttpURLConnection send the request as a POST.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                Utils.copy(in, reply);
            }
            return reply.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
