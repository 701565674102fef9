// Stand-in for avast android-styled-dialogs' SimpleDialogFragment, which no registry here serves:
// a message dialog whose buttons call ISimpleDialogListener with the request code.
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SimpleDialogFragment extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ISimpleDialogListener listener = getListener(ISimpleDialogListener.class);
                if (listener == null) return;
                if (which == DialogInterface.BUTTON_POSITIVE) listener.onPositiveButtonClicked(getRequestCode());
                else if (which == DialogInterface.BUTTON_NEGATIVE) listener.onNegativeButtonClicked(getRequestCode());
                else listener.onNeutralButtonClicked(getRequestCode());
            }
        };
        return alert(click).setMessage(getArguments().getCharSequence(ARG_MESSAGE)).create();
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, SimpleDialogFragment.class);
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }
    }
}
