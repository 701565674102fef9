package com.evdera.xddgzy.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of square cells, a given number of columns to a row; a tap on a cell reports its
 * position, also for cells added after the listener was set.
 */
public class SquareView extends ViewGroup {
    private int columns = 4;
    private int padH, padV;
    private OnItemClickedListener listener;

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumns(int columns) {
        this.columns = columns;
        requestLayout();
    }

    /**
     * Space around the grid: horizontal at the left and right, vertical at the top and bottom.
     */
    public void setPadding(int horizontal, int vertical) {
        padH = horizontal;
        padV = vertical;
        requestLayout();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(final View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Every added child gets this click listener, replacing any it had. The position is looked
        // up at tap time, so it stays right after removals.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnItemClicked(indexOfChild(v), v);
            }
        });
    }

    private int rows() {
        // Rounds up: 9 cells in 4 columns take 3 rows. columns must be above 0.
        return (getChildCount() + columns - 1) / columns;
    }

    private int cellSize(int width) {
        // A remainder of the width stays unused at the right; e.g. 1080 wide, padH 20, 4 columns:
        // 1040 / 4 = 260.
        return (width - 2 * padH) / columns;
    }

    /**
     * Height of the grid; before the first layout it is worked out for the screen's width.
     */
    public int getSVHeight() {
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        return rows() * cellSize(width) + 2 * padV;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An UNSPECIFIED width gives no usable size, so the screen width stands in.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The width is taken as given; only the height is resolved against the parent.
        setMeasuredDimension(width, resolveSize(rows() * cell + 2 * padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int x = padH + (i % columns) * cell, y = padV + (i / columns) * cell;
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    public interface OnItemClickedListener {
        void OnItemClicked(int position, View view);
    }
}
