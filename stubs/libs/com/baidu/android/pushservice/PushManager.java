// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice), which no registry here
// serves; there is no push server. startWork binds at once with a channel id made up once per
// process, and the tag calls keep the tags here; each result reaches the app's
// PushMessageReceiver as the SDK's broadcast would, with error code 0.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PushManager {
    private static volatile boolean enabled;
    private static final String channelId = String.format("%019d", new Random().nextLong() & Long.MAX_VALUE);
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
        send(context, PushMessageReceiver.METHOD_BIND, null);
    }

    public static void stopWork(Context context) {
        enabled = false;
    }

    public static void resumeWork(Context context) {
        enabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    public static synchronized void setTags(Context context, List<String> newTags) {
        tags.addAll(newTags);
        send(context, PushMessageReceiver.METHOD_SET_TAGS, newTags);
    }

    public static synchronized void delTags(Context context, List<String> oldTags) {
        tags.removeAll(oldTags);
        send(context, PushMessageReceiver.METHOD_DEL_TAGS, oldTags);
    }

    public static synchronized void listTags(Context context) {
        send(context, PushMessageReceiver.METHOD_LIST_TAGS, new ArrayList<>(tags));
    }

    private static void send(Context context, String method, List<String> list) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, method)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        if (list != null) intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<>(list));
        context.sendBroadcast(intent);
    }
}
