// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served by the registries): pull-to-refresh
// handed on to AndroidX SwipeRefreshLayout, whose spinner stands for the header's motion; there is no load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnMultiPurposeListener listener;
    private RefreshHeader header;
    private RefreshState state = RefreshState.None;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            moveTo(RefreshState.Refreshing);
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** The spinner animates at its own pace. */
    public RefreshLayout setReboundDuration(int duration) {
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        if (state == RefreshState.Refreshing && listener != null) {
            listener.onHeaderFinish(header, true);
        }
        moveTo(RefreshState.None);
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (listener != null) {
            listener.onStateChanged(this, oldState, newState);
        }
    }
}
