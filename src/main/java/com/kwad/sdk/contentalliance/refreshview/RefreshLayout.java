package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh over the content below it: a downward drag, once the content can scroll up no
 * more, moves the refresh view down with the header's damping; let go past the header's distance,
 * it refreshes and tells its listener, else it goes back. setRefreshing(false) ends a refresh.
 */
public abstract class RefreshLayout extends FrameLayout {
    /** The refresh indicator, and the same view as the one told of the pull's states. */
    protected View refreshView;
    protected RefreshStatus refreshStatusView;
    private final RefreshHeader refreshHeader;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float initialOffset;
    private float downY;
    private float pullDistance;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** A refresh view told of the pull: its progress (1 at the refresh distance), the refresh, the end. */
    public interface RefreshStatus {
        void onPull(float progress);

        void onRefreshing();

        void onReset();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeader = createRefreshHeader();
        View content = createRefreshContent(attrs);
        if (content != null) {
            addView(content);
        }
        initView(attrs);
    }

    /** The content this layout makes itself, or null when it takes its children from the layout. */
    protected abstract View createRefreshContent(AttributeSet attrs);

    protected abstract RefreshHeader createRefreshHeader();

    /** Adds the refresh view and sets refreshView and refreshStatusView. */
    protected abstract void initView(AttributeSet attrs);

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Where the refresh view rests, in px from the top, before a pull moves it. */
    public void setRefreshInitialOffset(float offset) {
        initialOffset = offset;
        moveRefreshView(0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            moveRefreshView(refreshHeader.getRefreshDistance());
            refreshStatusView.onRefreshing();
        } else {
            moveRefreshView(0);
            refreshStatusView.onReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pullDistance = refreshHeader.getPullDistance(Math.max(0, event.getY() - downY));
                moveRefreshView(pullDistance);
                refreshStatusView.onPull(pullDistance / refreshHeader.getRefreshDistance());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && pullDistance >= refreshHeader.getRefreshDistance()) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    moveRefreshView(0);
                    refreshStatusView.onReset();
                }
                pullDistance = 0;
                return true;
            default:
                return false;
        }
    }

    /** Whether a child other than the refresh view can still scroll up: a drag down is then its own. */
    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void moveRefreshView(float distance) {
        if (refreshView == null) {
            return;
        }
        refreshView.setTranslationY(initialOffset + distance);
        refreshView.setVisibility(distance > 0 ? VISIBLE : GONE);
        if (distance > 0) {
            // the content came after it from the layout: the indicator shows above it
            refreshView.bringToFront();
        }
    }
}
