/*
 * Gives each cell left, right and bottom spacing of the same size, and top spacing only to the
 * first two adapter positions.
 */
package com.evdera.xddgzy.ui.info;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the cells of a grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // With two columns, positions 0 and 1 form the top row and get top space; lower rows get
        // their top gap from the bottom space of the row above.
        if (parent.getChildAdapterPosition(view) < 2) {
            outRect.top = space;
        }
    }
}
