package com.evdera.xddgzy.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Row taps for a RecyclerView, reported with the row's adapter position. A RecyclerView gets one
 * instance however often addTo is called, so a tap is reported once.
 */
public class ItemClickSupport {
    /**
     * Weak keys let a discarded RecyclerView and its instance be collected. This works only
     * because the instance does not reference its key.
     */
    private static final Map<RecyclerView, ItemClickSupport> attached = new WeakHashMap<>();
    private OnItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // the row's own parent: the map holds this instance, which must not hold its key
            RecyclerView recyclerView = (RecyclerView) v.getParent();
            // NO_POSITION occurs while a row is being removed or before layout catches up with
            // adapter changes. Such taps are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(recyclerView, v, position, recyclerView.getChildItemId(v));
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        // Rows already attached before addTo get the listener here. Later rows get it through the
        // attach callback.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(clickListener);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the row view set itself.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Repeated calls return the same instance, so a later setOnItemClickListener replaces the
     * earlier listener.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = attached.get(view);
        if (support == null) {
            support = new ItemClickSupport(view);
            attached.put(view, support);
        }
        return support;
    }

    /**
     * A null listener stops reports. Returns this for chaining after addTo.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }
}
