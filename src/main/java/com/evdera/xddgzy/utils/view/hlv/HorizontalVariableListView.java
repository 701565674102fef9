/*
 * Keeps one child for every adapter item, places them side by side at their natural widths, and
 * moves the row with scrollTo while a finger drags. Adapter changes only set a dirty flag, and the
 * next measure or layout rebuilds the children, reusing old views by type. Selection is a set of
 * adapter positions applied to children by index, since child i is always item i. A tap goes
 * through performItemClick, where the listener's answer decides whether the selection changes.
 */
package com.evdera.xddgzy.utils.view.hlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Horizontal strip of adapter views, each as wide as it wants to be. It scrolls sideways by
 * dragging, reports taps through OnItemClickedListener and marks selected items (View.setSelected).
 */
public class HorizontalVariableListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private OnItemClickedListener clickListener;
    private SelectionMode selectionMode = SelectionMode.Single;
    /**
     * Holds adapter positions rather than views; populate drops any position past the new item
     * count.
     */
    private final Set<Integer> selected = new HashSet<>();
    private int gravity = Gravity.CENTER_VERTICAL;
    /**
     * Starts true, so the first measure builds the children even before any adapter change.
     */
    private boolean dirty = true;
    /**
     * The view type of each child by index, kept in step with the children so populate can sort
     * old views into reuse piles.
     */
    private final ArrayList<Integer> childTypes = new ArrayList<>();
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragged;

    /**
     * Invalidated data is treated like changed data: the children are rebuilt on the next measure
     * or layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dirty = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalVariableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public enum SelectionMode {
        Single, Multiple
    }

    public interface OnItemClickedListener {
        /**
         * @return true if the tapped item's selection should change
         */
        boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Old positions mean nothing to a new adapter, so the selection is cleared before the
        // rebuild is scheduled.
        selected.clear();
        observer.onChanged();
    }

    public void setSelectionMode(SelectionMode mode) {
        selectionMode = mode;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        clickListener = listener;
    }

    public void setSelectedPosition(int position, boolean fireEvent) {
        // Single mode replaces the choice; Multiple mode adds to it and never removes anything
        // here.
        if (selectionMode == SelectionMode.Single) selected.clear();
        selected.add(position);
        applySelection();
        // Child index equals adapter position, so getChildAt(position) is that item's view. Unlike
        // a tap, this path ignores the listener's return value.
        if (fireEvent && clickListener != null && adapter != null && position < adapter.getCount()) {
            clickListener.onItemClick(this, getChildAt(position), position, adapter.getItemId(position));
        }
    }

    @Override
    public View getSelectedView() {
        // Returns the selected child with the lowest index, which in Multiple mode is only one of
        // several.
        for (int i = 0; i < getChildCount(); i++) {
            if (selected.contains(i)) return getChildAt(i);
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelectedPosition(position, false);
    }

    private void applySelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    /**
     * Rebuilds the children from the adapter, reusing the old views by view type.
     */
    private void populate() {
        dirty = false;
        // Piles are keyed by view type. The rebuild takes views from the end of the matching pile,
        // so the adapter gets back either a view of the type it expects or null.
        SparseArray<ArrayList<View>> scrap = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            int type = childTypes.get(i);
            if (scrap.get(type) == null) scrap.put(type, new ArrayList<View>());
            scrap.get(type).add(getChildAt(i));
        }
        // The in-layout variants add and remove views without requesting another layout, since
        // this already runs inside measure or layout.
        removeAllViewsInLayout();
        childTypes.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ArrayList<View> views = scrap.get(type);
            View child = adapter.getView(i, views == null || views.isEmpty() ? null : views.remove(views.size() - 1), this);
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
            childTypes.add(type);
        }
        Set<Integer> kept = new HashSet<>();
        // A selection of {2, 5} with four items is left as {2}.
        for (int p : selected) if (p < count) kept.add(p);
        selected.retainAll(kept);
        applySelection();
    }

    /**
     * Returns an exact spec for a fixed size and an unconstrained one if the parent is
     * unconstrained. Otherwise it uses the available space: exact for MATCH_PARENT, and an upper
     * bound for WRAP_CONTENT.
     */
    private static int childSpec(int size, int available, int mode) {
        if (size >= 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(available, size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dirty) populate();
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int tallest = 0, total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The width spec is exact or unconstrained, never this view's width, so each child
            // takes its natural width and the row may be wider than the view.
            child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childSpec(lp.height, available, hMode));
            tallest = Math.max(tallest, child.getMeasuredHeight());
            total += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(total + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int contentWidth() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) total += getChildAt(i).getMeasuredWidth();
        return total;
    }

    private int innerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dirty) {
            populate();
            // Newly added children have no measured size yet, so they are measured for the final
            // bounds before being placed.
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        // Gravity only shifts content narrower than the view. With 300px inside and 200px of
        // children, centre gravity starts 50px in and right gravity 100px in.
        int spare = innerWidth() - contentWidth();
        int x = getPaddingLeft();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (spare > 0 && horizontal == Gravity.CENTER_HORIZONTAL) x += spare / 2;
        else if (spare > 0 && horizontal == Gravity.RIGHT) x += spare;
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int y = getPaddingTop();
            if (vertical == Gravity.CENTER_VERTICAL) y += (innerHeight - h) / 2;
            else if (vertical == Gravity.BOTTOM) y += innerHeight - h;
            child.layout(x, y, x + w, y + h);
            x += w;
        }
        // Clamping again keeps the scroll within the content after the children or the view's size
        // change.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // With 500px of content in 300px the range is 0 to 200. Narrower content gives a negative
        // bound, so the result is 0.
        return Math.max(0, Math.min(x, contentWidth() - innerWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved sideways past the touch slop, the gesture is taken
                // from the children and scrolls the row instead.
                if (Math.abs(ev.getX() - downX) > touchSlop) dragged = true;
                break;
        }
        return dragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true below keeps events coming after ACTION_DOWN. A finger moving left
                // gives lastX - x > 0, which scrolls toward later items.
                if (!dragged && Math.abs(x - downX) > touchSlop) dragged = true;
                if (dragged) scrollTo(clampScroll(getScrollX() + (int) (lastX - x)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                // The scroll offset is added because child bounds are in content coordinates.
                if (!dragged) itemTapped(x + getScrollX());
                break;
        }
        return true;
    }

    private void itemTapped(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The right edge is excluded, so a point on a boundary belongs to the right-hand
            // child; a point past the last child hits nothing.
            if (x >= child.getLeft() && x < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    /**
     * Reports the tap to the OnItemClickedListener, and then to a plain OnItemClickListener.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = false;
        if (clickListener != null) {
            handled = true;
            if (clickListener.onItemClick(this, view, position, id)) {
                // Single mode makes the tapped item the only choice. Multiple mode toggles it:
                // when remove finds it absent, it is added.
                if (selectionMode == SelectionMode.Single) {
                    selected.clear();
                    selected.add(position);
                } else if (!selected.remove(position)) {
                    selected.add(position);
                }
                applySelection();
            }
        }
        // The plain OnItemClickListener still runs; the result is true if either listener is set.
        return super.performItemClick(view, position, id) || handled;
    }
}
