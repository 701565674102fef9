/*
 * Builds a row in code: a square icon, a two-line text block that takes all remaining width, and a
 * radio button at the end. The checked state lives entirely in the radio button, so a list in
 * choice mode that calls the Checkable methods on its rows shows the choice through the mark.
 */
package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Row of a single-choice list: icon, title, subtitle and a radio mark showing the choice.
 */
public class SingleView extends LinearLayout implements Checkable {
    private final ImageView icon;
    private final TextView title, subTitle;
    private final RadioButton radio;

    public SingleView(Context context) {
        super(context);
        // 12dp in pixels. It is the row's outer padding, the text block's side padding, and one
        // third of the icon's side, so the icon is 36dp square.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(pad * 3, pad * 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        // These sizes are in sp, because setTextSize(float) uses scaled pixels.
        title.setTextSize(16);
        subTitle = new TextView(context);
        subTitle.setTextSize(12);
        texts.addView(title);
        texts.addView(subTitle);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        radio = new RadioButton(context);
        // The radio is neither clickable nor focusable, so a tap reaches the row itself and the
        // mark changes only through setChecked or toggle.
        radio.setClickable(false);
        radio.setFocusable(false);
        addView(radio);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    @Override
    public void setChecked(boolean checked) {
        radio.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return radio.isChecked();
    }

    @Override
    public void toggle() {
        radio.toggle();
    }
}
