/*
 * Starts Baidu push and copies what its receiver reports into a private shared-preferences file,
 * so screens can read the channel id, the tag set and a bound-by-server flag without waiting for
 * callbacks. initPush registers the receiver on the application context before startWork, so the
 * bind result that follows is caught. The receiver writes the channel id and tags. Callers write
 * the bind flag through setBindByServer.
 */
package com.evdera.xddgzy.utils.baidu;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Baidu push: starts the service and keeps what it reports (channel id, tags) and whether the
 * server has bound the channel to the account.
 */
public class BDUtils {
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String PREFS = "bdpush";
    private static final String KEY_CHANNEL = "channel_id", KEY_TAGS = "tags", KEY_BIND = "bind_by_server";
    /**
     * Application context the receiver was last registered on; calling again with the same one
     * skips registering a second receiver.
     */
    private static Context registeredOn;

    /**
     * Listens for the push service's results, then starts it; the channel id arrives in onBind.
     */
    public static void initPush(Context context) {
        Context app = context.getApplicationContext();
        if (registeredOn != app) {
            IntentFilter filter = new IntentFilter(PushConstants.ACTION_RECEIVE);
            // From TIRAMISU on, a runtime receiver must declare whether it is exported;
            // NOT_EXPORTED keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(new PushReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(new PushReceiver(), filter);
            }
            registeredOn = app;
        }
        PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getChannelId(Context context) {
        // Empty until onBind reports a successful bind.
        return prefs(context).getString(KEY_CHANNEL, "");
    }

    public static boolean hasSetTags(Context context) {
        return !getTagsList(context).isEmpty();
    }

    public static List<String> getTagsList(Context context) {
        // Copied into a list because the set returned by getStringSet must not be modified.
        return new ArrayList<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        // Callers always pass a new HashSet, never the instance returned by getStringSet.
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
    }

    public static boolean isBindByServer(Context context) {
        return prefs(context).getBoolean(KEY_BIND, false);
    }

    public static void setBindByServer(Context context, boolean bound) {
        prefs(context).edit().putBoolean(KEY_BIND, bound).apply();
    }

    static class PushReceiver extends PushMessageReceiver {
        @Override
        public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
            // Only a successful bind (errorCode 0) replaces the stored channel id; a failure keeps
            // the old one.
            if (errorCode == 0) {
                prefs(context).edit().putString(KEY_CHANNEL, channelId).apply();
            }
        }

        @Override
        public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
            Set<String> tags = new HashSet<>(getTagsList(context));
            // Merged into the stored tags rather than replacing them, whatever errorCode is;
            // failTags are not stored.
            tags.addAll(successTags);
            saveTags(context, tags);
        }

        @Override
        public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
            Set<String> tags = new HashSet<>(getTagsList(context));
            // Only the tags the service reports as deleted are removed.
            tags.removeAll(successTags);
            saveTags(context, tags);
        }

        @Override
        public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
            if (errorCode == 0) {
                // A successful listing replaces the stored set entirely, dropping tags the service
                // did not list.
                saveTags(context, new HashSet<>(tags));
            }
        }
    }
}
