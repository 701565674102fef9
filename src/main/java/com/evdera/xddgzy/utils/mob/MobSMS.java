package com.evdera.xddgzy.utils.mob;

import android.content.Context;
import android.os.Handler;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * SMS verification through Mob's SDK for mainland numbers. Each SDK event reaches the handler as
 * a message with arg1 = 0 (code requested) or 1 (code checked) and arg2 = 0 on success, 1 on
 * failure.
 */
public class MobSMS {
    private static final String APP_KEY = "YOUR_MOB_APP_KEY";
    private static final String APP_SECRET = "YOUR_MOB_APP_SECRET";
    /**
     * Country code sent with every request, so phone numbers are passed without it.
     */
    private static final String ZONE = "86";

    private final Handler handler;
    private final EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            int kind;
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) kind = 0;
            else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) kind = 1;
            else return;
            // what is always 0; arg2 is 0 only for RESULT_COMPLETE; the SDK's data object rides
            // along in obj.
            handler.sendMessage(handler.obtainMessage(0, kind, result == SMSSDK.RESULT_COMPLETE ? 0 : 1, data));
        }
    };

    public MobSMS(Context context, Handler handler) {
        this.handler = handler;
        SMSSDK.initSDK(context, APP_KEY, APP_SECRET);
    }

    /**
     * Events reach the handler only between register() and unregister(); pair the calls with the
     * owner's lifecycle.
     */
    public void register() {
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void unregister() {
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    public void getVerificationCode(String phone) {
        SMSSDK.getVerificationCode(ZONE, phone);
    }

    public void checkVerificationCode(String phone, String code) {
        SMSSDK.submitVerificationCode(ZONE, phone, code);
    }
}
