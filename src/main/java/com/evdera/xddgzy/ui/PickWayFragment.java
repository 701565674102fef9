/*
 * Dialog that offers camera or gallery as the photo source, picks the gallery label from the
 * fragment's tag and reports the choice to an OnPickWayListener.
 */
package com.evdera.xddgzy.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evdera.xddgzy.R;

public class PickWayFragment extends DialogFragment {
    final String TAG = getClass().getName();
private  OnPickWayListener listener;
    public interface OnPickWayListener {

        void onPickWay(PhotoWay way, String tag);
    }
    /**
     * Fragment tag, read in onCreate; it decides both the gallery label and the way reported for a
     * gallery tap.
     */
    private String tag;
    /*使用标签：以确定图片的选取途径*/
    public static final String TAG_SINGLE = "single";//单图

    public static final String TAG_MULTIPLE = "multiple";//多图

    public enum  PhotoWay {//途径

        CAMERA, GALLERY, GALLERYS

    }

    private String[] ordersName;

    public void setListener(OnPickWayListener l){
        listener=l;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag=getTag();
        // A dialog rebuilt from saved state gets its listener from the host screen.
        if (listener == null && getActivity() instanceof OnPickWayListener) listener = (OnPickWayListener) getActivity();
        // getString needs an attached fragment, so the labels are built in onCreate; any tag other
        // than TAG_SINGLE, null included, gets the plural photos label.
        if (!TAG_SINGLE.equals(tag)) ordersName = new String[] {getString(R.string.pic_way_camera), getString(R.string.pic_way_photos) };
        else ordersName = new String[] {getString(R.string.pic_way_camera), getString(R.string.pic_way_photo) };

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pic_way_title).setItems(ordersName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Row 0 is always CAMERA; row 1 is GALLERY for the single tag and GALLERYS
              // otherwise. Example: with tag multiple, row 1 gives GALLERYS.
              PhotoWay way = (which==0) ? PhotoWay.CAMERA: TAG_SINGLE.equals(tag) ? PhotoWay.GALLERY:PhotoWay.GALLERYS ;
                listener.onPickWay(way, tag);
                dismiss();

            }
        });
        return builder.create();
    }
}
