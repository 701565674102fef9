// Stand-in for avast android-styled-dialogs' DatePickerDialogFragment, which no registry here
// serves: a date picker whose buttons call IDateDialogListener with the request code and the
// picked date.
package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.IDateDialogListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends BaseDialogFragment {
    private static final String ARG_DATE = "date";

    public static DatePickerDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new DatePickerDialogBuilder(context, fragmentManager);
    }

    /**
     * The library lays out its own styled picker view, but this stub puts a platform DatePicker
     * inside a platform AlertDialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong(ARG_DATE, System.currentTimeMillis()));
        final DatePicker picker = new DatePicker(getActivity());
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IDateDialogListener listener = getListener(IDateDialogListener.class);
                if (listener == null) return;
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                Date date = picked.getTime();
                if (which == DialogInterface.BUTTON_POSITIVE) listener.onPositiveButtonClicked(getRequestCode(), date);
                else listener.onNegativeButtonClicked(getRequestCode(), date);
            }
        };
        return alert(click).setView(picker).create();
    }

    public static class DatePickerDialogBuilder extends BaseDialogBuilder<DatePickerDialogBuilder> {
        DatePickerDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, DatePickerDialogFragment.class);
        }

        public DatePickerDialogBuilder setDate(Date date) {
            args.putLong(ARG_DATE, date.getTime());
            return this;
        }
    }
}
