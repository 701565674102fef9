/*
 * Confirmation dialog with a configurable positive button and a fixed cancel button; it reports
 * the choice, with the fragment's tag, to a registered listener.
 */
package com.evdera.xddgzy.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

/**
 * 确定对话框
 *
 */
public class FrmConfirm extends DialogFragment implements DialogInterface.OnClickListener {
    private String tag, msg, title;
    private boolean showHtml;
    private String positive = "确定";

    public interface onConfirmDlgResult {
        void onConfirmResult(String tag, boolean confirmed);
    }

    private onConfirmDlgResult listener;

    /**
     * The setters are read when onCreateDialog builds the dialog, so they only take effect if
     * called before it is shown.
     */
    public void setPositiveText(String s) {
        positive = s;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setMsg(String s) {
        msg = s;
    }

    public void isHtml(boolean yes) {
        showHtml = yes;
    }

    public FrmConfirm() {
        title = "提示";
    }

    public void setConfirmResultListener(onConfirmDlgResult l) {
        listener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured here so each answer carries the tag the dialog was shown with.
        tag = getTag();
        // Not cancelable, so only the two buttons close it; after isHtml(true) the message is
        // parsed as HTML markup.
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(showHtml ? Html.fromHtml(msg) : msg)
                .setCancelable(false).setPositiveButton(positive, this)
                .setNegativeButton("取消", this);


        return build.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null)
            listener.onConfirmResult(tag, which == Dialog.BUTTON_POSITIVE);

    }
}
