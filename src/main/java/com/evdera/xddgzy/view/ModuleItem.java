/*
 * Grid item that shows a title and an icon inflated from item_grid. The XML constructor reads both
 * from the MouldItem styleable, falling back to ic_launcher for the icon. The plain constructor
 * uses an empty title and ic_launcher. Each setter stores its value and redraws both views through
 * updateUI.
 */
package com.evdera.xddgzy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdera.xddgzy.R;

public class ModuleItem extends LinearLayout {
    private String moduleNm = "";
    private int moduleIcon = R.mipmap.ic_launcher;
    private TextView name;
    private ImageView ic;

    public ModuleItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_grid, this);
        name = (TextView) findViewById(R.id.item_title);
        ic = (ImageView) findViewById(R.id.item_img);
        name.setText(moduleNm);
        ic.setImageResource(moduleIcon);
    }

    public ModuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MouldItem);
        // Index 0 is the name and index 1 the icon resource. TypedArray.getString returns null for
        // an absent attribute, so getName can return null.
        moduleNm = ta.getString(0);
        moduleIcon = ta.getResourceId(1, R.mipmap.ic_launcher);
        // Recycled once both values are read, before inflation.
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.item_grid, this);
        name = (TextView) findViewById(R.id.item_title);
        ic = (ImageView) findViewById(R.id.item_img);
        name.setText(moduleNm);
        ic.setImageResource(moduleIcon);
    }

    public String getName() {
        return moduleNm;
    }

    public void setModuleNm(String name) {
        moduleNm = name;
        updateUI();
    }

    public void setModuleIcon(int iconid) {
        moduleIcon = iconid;
        updateUI();
    }

    /**
     * Anything set directly on this view is replaced by the next setModuleNm or setModuleIcon,
     * since updateUI resets the icon.
     */
    public ImageView getIconView() {
        return ic;
    }

    private void updateUI() {
        name.setText(moduleNm);
        ic.setImageResource(moduleIcon);
    }
}
