/*
 * Adds a pull-down header and a load-more footer to a ListView. The header's visible height is the
 * height of its inner text view. It grows with touch moves at the top of the list, and on release
 * it either stays at full height for a refresh or collapses. The refreshing and loadingMore flags
 * keep a refresh or a load from starting twice until the caller's stop method clears them. A load
 * never starts during a refresh.
 */
package com.evdera.xddgzy.utils.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull-to-refresh and load-more. Pulling the top down past the header's height, or
 * startRefresh(), shows "refreshing" and calls onRefresh until stopRefresh(). With load-more
 * enabled, a tap on the footer or scrolling to the end calls onLoadMore until stopLoadMore().
 * onReady is called once, after the first layout with a listener set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so a 180px drag grows the header by 100px.
     */
    private static final float PULL_RATIO = 1.8f;
    private static final String PULL = "下拉刷新", RELEASE = "松开刷新数据", REFRESHING = "正在加载...",
            MORE = "查看更多", LOADING = "正在加载...";

    private IXListViewListener listener;
    private final LinearLayout header, footerBox;
    private final TextView headerText, footer;
    private final int headerHeight;
    private boolean refreshing, loadingMore, pullLoadEnable, ready, footerAdded;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp, which is 120px at density 2; the header must be pulled past this before a release
        // starts a refresh.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull; this text view's height is the value
        // visibleHeaderHeight reads.
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 45dp, three quarters of the header height.
        footer.setMinHeight(headerHeight * 3 / 4);
        footer.setText(MORE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is hidden inside footerBox, so the footer row stays in the list while
        // load-more is off, and setPullLoadEnable only toggles visibility.
        footer.setVisibility(GONE);
        footerBox = new LinearLayout(context);
        footerBox.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list listens to its own scrolling to notice when the end is reached.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // This guard stops a later setAdapter call from adding a second footer.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerBox, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) stopLoadMore();
    }

    private int visibleHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        headerText.getLayoutParams().height = Math.max(0, height);
        // Text priority: the refreshing text first, then the release text past full height,
        // otherwise the pull text.
        headerText.setText(refreshing ? REFRESHING : height > headerHeight ? RELEASE : PULL);
        headerText.requestLayout();
    }

    /**
     * Shows the refreshing header and asks the listener for fresh data.
     */
    public void startRefresh() {
        refreshing = true;
        setVisibleHeaderHeight(headerHeight);
        // Scrolls to the top so the header showing the refresh is visible.
        setSelection(0);
        if (listener != null) listener.onRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        setVisibleHeaderHeight(0);
    }

    private void startLoadMore() {
        // This is called from both the footer tap and onScroll, so these guards stop onLoadMore
        // from firing again before stopLoadMore.
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        footer.setText(LOADING);
        if (listener != null) listener.onLoadMore();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText(MORE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!ready && listener != null) {
            ready = true;
            // Posted so onReady runs after this layout pass returns; the ready flag is never
            // cleared.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no tracked position. Raw screen coordinates are used because the list itself
        // moves as the header grows.
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // This also shrinks a header that is already showing when the finger moves up
                // (negative dy).
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (visibleHeaderHeight() > 0 || dy > 0)) {
                    setVisibleHeaderHeight(visibleHeaderHeight() + (int) (dy / PULL_RATIO));
                    setSelection(0);
                }
                break;
            // Up, cancel and every other action end the pull. A header taller than full height
            // starts a refresh, and a shorter one collapses.
            default:
                lastY = -1;
                if (!refreshing && getFirstVisiblePosition() == 0) {
                    if (visibleHeaderHeight() > headerHeight) startRefresh();
                    else setVisibleHeaderHeight(0);
                }
                break;
        }
        // Events are always passed on, so the list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    /**
     * Scrolling by the user (not a layout pass) that shows the last row loads more.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts include the header and footer rows, so the condition holds once the footer
        // comes into view. The scroll-state check excludes calls made by layout while idle.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onReady();
    }
}
