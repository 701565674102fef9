package com.evdera.xddgzy;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Shows short toasts on the main thread, from any thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Tip {
    @RootContext
    Context context;

    /**
     * REUSE runs the toast at once when already on the main thread, and posts it there otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void ShowShort(String msg) {
        // Replies without an error text show nothing rather than "null".
        if (!TextUtils.isEmpty(msg)) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void ShowShort(int resId) {
        // The string is resolved on the calling thread. Only the toast moves to the main thread.
        ShowShort(context.getString(resId));
    }
}
