// Stand-in for Baidu push's PushMessageReceiver (com.baidu.android.pushservice), which no
// registry here serves: turns the PushManager stand-in's broadcasts into the SDK's callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_METHOD = "method", EXTRA_CHANNEL_ID = "channel_id", EXTRA_TAGS = "tags";
    static final String METHOD_BIND = "method_bind", METHOD_SET_TAGS = "method_set_tags",
            METHOD_DEL_TAGS = "method_del_tags", METHOD_LIST_TAGS = "method_list_tags";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(EXTRA_METHOD);
        List<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        List<String> none = new ArrayList<>();
        if (METHOD_BIND.equals(method)) {
            // In the SDK, the app id, user id and request id come from the push server. Here the
            // first two are fixed strings, the request id is empty, and every callback gets error
            // code 0.
            onBind(context, 0, "stand-in", "stand-in", intent.getStringExtra(EXTRA_CHANNEL_ID), "");
        } else if (METHOD_SET_TAGS.equals(method)) {
            onSetTags(context, 0, tags, none, "");
        } else if (METHOD_DEL_TAGS.equals(method)) {
            onDelTags(context, 0, tags, none, "");
        } else if (METHOD_LIST_TAGS.equals(method)) {
            onListTags(context, 0, tags, "");
        }
    }
}
