// Stand-in for Mob's SMS SDK (cn.smssdk.SMSSDK), which no registry here serves; there is no SMS
// gateway. getVerificationCode issues a random 4-digit code for the phone, prints it to stdout
// and keeps it (getSentCode(phone) reads it); submitVerificationCode checks it. Both report to
// the registered handlers on a worker thread, with the SDK's event and result constants.
package cn.smssdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    /**
     * Arguments are ignored here, so any key and secret work, while the real SDK refuses an
     * unregistered app.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** The last code issued for phone, or null. */
    public static String getSentCode(String phone) {
        return codes.get(phone);
    }

    public static void getVerificationCode(String zone, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMSSDK stand-in: verification code for +" + zone + " " + phone + " is " + code);
        fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", zone);
            data.put("phone", phone);
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    private static void fire(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) {
                    h.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
