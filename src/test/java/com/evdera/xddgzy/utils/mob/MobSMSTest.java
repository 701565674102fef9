/*
 * Drives MobSMS against SMSSDK and records every message MobSMS posts to its handler as an (arg1,
 * arg2) pair. The test requests a code for one phone, reads back the code the SDK sent, then
 * checks a wrong code, the right code on another phone and the right code on the right phone, in
 * that order, expecting only the last to pass. register is called before the requests, and
 * unregister runs after each test.
 */
package com.evdera.xddgzy.utils.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdera.xddgzy.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

public class MobSMSTest extends AppTestBase {
    private final List<int[]> messages = new ArrayList<>();
    /**
     * The handler runs on the main looper, so next waits for a message instead of reading the list
     * at once.
     */
    private final MobSMS sms = new MobSMS(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(new int[]{msg.arg1, msg.arg2});
        }
    });

    @After
    public void tearDown() {
        sms.unregister();
    }

    private int[] next() {
        waitFor(() -> !messages.isEmpty());
        // Messages are consumed oldest first.
        return messages.remove(0);
    }

    @Test
    public void onlyTheIssuedCodeChecksOut() {
        sms.register();
        sms.getVerificationCode("13800000000");
        // arg1 0 marks a code request and arg2 0 success.
        assertEquals("requested, ok", "0,0", str(next()));
        String code = SMSSDK.getSentCode("13800000000");
        assertNotNull(code);

        // Chooses a guess certain to differ from the issued code: 1111 if the code is 0000,
        // otherwise 0000.
        sms.checkVerificationCode("13800000000", code.equals("0000") ? "1111" : "0000");
        // arg1 1 marks a check, and arg2 1 means it failed.
        assertEquals("checked, failed", "1,1", str(next()));
        sms.checkVerificationCode("13900000000", code);
        assertEquals("other phone fails", "1,1", str(next()));
        sms.checkVerificationCode("13800000000", code);
        assertEquals("checked, ok", "1,0", str(next()));
    }

    private static String str(int[] m) {
        return m[0] + "," + m[1];
    }
}
