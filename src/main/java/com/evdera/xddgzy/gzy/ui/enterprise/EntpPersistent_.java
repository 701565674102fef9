/*
 * Holds one EntpPersistent_ for the process. The first call builds it on the application context,
 * stores that in context and runs init. The view-change notifier is set to null during
 * construction and then restored.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EntpPersistent_
        extends EntpPersistent {

    private static EntpPersistent_ instance_;
    private Context context_;

    private EntpPersistent_(Context context) {
        context_ = context;
    }

    public static EntpPersistent_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EntpPersistent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        init();
    }

}
