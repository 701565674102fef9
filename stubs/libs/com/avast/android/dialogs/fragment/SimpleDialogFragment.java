// Stand-in for avast android-styled-dialogs' SimpleDialogFragment, which no registry here serves:
// a message dialog whose buttons call ISimpleDialogListener with the request code. As in the
// library, its content is the fragment's own view, so the fragment is visible while it shows.
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library uses a styled layout; this stub uses plain TextViews and Buttons with fixed
        // pixel padding, and the title row is added even when no title was set.
        Bundle args = getArguments();
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 16);
        for (String key : new String[]{ARG_TITLE, ARG_MESSAGE}) {
            TextView text = new TextView(getActivity());
            text.setText(args.getCharSequence(key));
            content.addView(text);
        }
        LinearLayout buttons = new LinearLayout(getActivity());
        button(buttons, ARG_NEGATIVE);
        button(buttons, ARG_POSITIVE);
        content.addView(buttons);
        return content;
    }

    private void button(LinearLayout row, final String key) {
        if (getArguments().getCharSequence(key) == null) return;
        Button button = new Button(getActivity());
        button.setText(getArguments().getCharSequence(key));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ISimpleDialogListener listener = getListener(ISimpleDialogListener.class);
                if (listener == null) return;
                if (ARG_POSITIVE.equals(key)) listener.onPositiveButtonClicked(getRequestCode());
                else listener.onNegativeButtonClicked(getRequestCode());
            }
        });
        row.addView(button);
    }

    /**
     * Unlike the library's builder, this one has no neutral button text, so onNeutralButtonClicked
     * is never called.
     */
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
