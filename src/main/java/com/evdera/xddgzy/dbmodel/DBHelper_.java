/*
 * Lazily creates the single DBHelper instance and runs its injection hook before handing it out.
 * The first call fixes the instance for the whole process, and later calls ignore their context
 * argument.
 */
package com.evdera.xddgzy.dbmodel;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DBHelper_
        extends DBHelper
{

    private Context context_;

    private static DBHelper_ instance_;

    private DBHelper_(Context context) {
        context_ = context;
    }

    public static DBHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global view notifier is set to null while the bean is built, and the previous
            // one is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to a shorter-lived context.
            instance_ = new DBHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The context must be set before init runs, because init opens the database with it.
        context = context_;
        init();
    }

}
