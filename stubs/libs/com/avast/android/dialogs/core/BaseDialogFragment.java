// Stand-in for avast android-styled-dialogs' BaseDialogFragment, which no registry here serves: a
// support DialogFragment whose listener is the target fragment if it implements the listener
// interface, else the activity; the request code is the target's request code or the builder's.
package com.avast.android.dialogs.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final String ARG_REQUEST_CODE = "request_code", ARG_TITLE = "title", ARG_POSITIVE = "positive",
            ARG_NEGATIVE = "negative";

    protected <T> T getListener(Class<T> type) {
        Fragment target = getTargetFragment();
        if (type.isInstance(target)) return type.cast(target);
        if (type.isInstance(getActivity())) return type.cast(getActivity());
        return null;
    }

    protected int getRequestCode() {
        return getTargetFragment() != null ? getTargetRequestCode() : getArguments().getInt(ARG_REQUEST_CODE);
    }

    /**
     * An AlertDialog builder with the title and the buttons whose texts were given.
     */
    protected AlertDialog.Builder alert(DialogInterface.OnClickListener buttons) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(args.getCharSequence(ARG_TITLE));
        if (args.getCharSequence(ARG_POSITIVE) != null) builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), buttons);
        if (args.getCharSequence(ARG_NEGATIVE) != null) builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), buttons);
        return builder;
    }
}
