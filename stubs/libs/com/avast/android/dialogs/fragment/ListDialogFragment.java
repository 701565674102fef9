// Stand-in for avast android-styled-dialogs' ListDialogFragment, which no registry here serves: a
// single-choice list whose pick calls IListDialogListener with the item, its index and the
// request code.
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;

public class ListDialogFragment extends BaseDialogFragment {
    private static final String ARG_ITEMS = "items";

    public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ListDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CharSequence[] items = getArguments().getCharSequenceArray(ARG_ITEMS);
        // The library draws its own styled list, but here the items are a platform AlertDialog
        // list, so a pick also closes the dialog.
        return alert(null).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IListDialogListener listener = getListener(IListDialogListener.class);
                if (listener != null) listener.onListItemSelected(items[which], which, getRequestCode());
            }
        }).create();
    }

    public static class ListDialogBuilder extends BaseDialogBuilder<ListDialogBuilder> {
        ListDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ListDialogFragment.class);
        }

        public ListDialogBuilder setItems(CharSequence[] items) {
            args.putCharSequenceArray(ARG_ITEMS, items);
            return this;
        }
    }
}
