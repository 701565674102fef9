/*
 * Single-choice dialog for picking a sex, preselected from the sex argument and reported to the
 * host activity.
 */
package com.evdera.xddgzy.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PickSexFragment extends DialogFragment {
 private SexPickListener listener;
    private int oldSex=0;
    /**
     * Indices 0, 1 and 2 are the values passed to onSexPick and expected in the sex argument.
     */
    private final static String[]sexValue= new String[]{"保密","男","女"};

    public interface SexPickListener {
        void onSexPick(int which);
    }

    public PickSexFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments  = getArguments();
        if(arguments!=null) oldSex=arguments.getInt("sex");
        // The host activity must implement SexPickListener, or this cast throws
        // ClassCastException.
        listener= (SexPickListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择性别").setSingleChoiceItems(sexValue, oldSex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
             // A tap reports the index and closes the dialog at once, with no confirm button.
             if(listener!=null)  listener.onSexPick(which);
                dismiss();
            }
        });
        return builder.create();
    }

}
