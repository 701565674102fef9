// Stand-in for avast android-styled-dialogs' BaseDialogBuilder, which no registry here serves:
// collects a dialog's texts and request code into its arguments and shows it.
package com.avast.android.dialogs.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    protected final Context context;
    protected final Bundle args = new Bundle();
    private final FragmentManager fragmentManager;
    private final Class<? extends BaseDialogFragment> dialogClass;
    private Fragment targetFragment;
    private boolean cancelable = true;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        args.putCharSequence(BaseDialogFragment.ARG_TITLE, title);
        return self();
    }

    public T setPositiveButtonText(CharSequence text) {
        args.putCharSequence(BaseDialogFragment.ARG_POSITIVE, text);
        return self();
    }

    public T setPositiveButtonText(int textRes) {
        return setPositiveButtonText(context.getString(textRes));
    }

    public T setNegativeButtonText(CharSequence text) {
        args.putCharSequence(BaseDialogFragment.ARG_NEGATIVE, text);
        return self();
    }

    public T setRequestCode(int requestCode) {
        args.putInt(BaseDialogFragment.ARG_REQUEST_CODE, requestCode);
        return self();
    }

    public T setTargetFragment(Fragment fragment, int requestCode) {
        targetFragment = fragment;
        return setRequestCode(requestCode);
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /**
     * The library's builder shows under the tag "simple_dialog" by default. This one uses the
     * dialog class's simple name. With no request code set, the fragment reads 0, where the
     * library uses -42.
     */
    public DialogFragment show() {
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(context, dialogClass.getName(), args);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, args.getInt(BaseDialogFragment.ARG_REQUEST_CODE));
        }
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, dialogClass.getSimpleName());
        return fragment;
    }
}
