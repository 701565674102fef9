/*
 * Lazily creates the single GZPersistent instance and runs its injection hook before handing it
 * out. The first call fixes the instance for the whole process, and later calls ignore their
 * context argument.
 */
package com.evdera.xddgzy.gzy;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GZPersistent_
        extends GZPersistent
{

    private Context context_;

    private static GZPersistent_ instance_;

    private GZPersistent_(Context context) {
        context_ = context;
    }

    public static GZPersistent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global view notifier is cleared while the bean is built, and the previous one is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used, so the preferences handle does not keep a caller's
            // shorter-lived context alive.
            instance_ = new GZPersistent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The context must be assigned before init, because init calls getSharedPreferences on it.
        context = context_;
        init();
    }

}
