package com.evdera.xddgzy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button inside a clickable row: it keeps its touches from the row's parents, so a tap on it is
 * not also a tap on the row.
 */
public class PriorityButton extends Button {

    public PriorityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only on DOWN. The request holds until the gesture ends, and ancestors reset it at the
        // next DOWN.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Propagates up through every ancestor, so no enclosing list or pager takes over the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
