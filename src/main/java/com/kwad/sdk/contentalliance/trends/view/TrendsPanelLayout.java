package com.kwad.sdk.contentalliance.trends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.core.response.model.TrendInfo;

/**
 * The trends page's trend list panel: the trends one under another; a tap on one picks it and
 * closes the panel. A close tells the close listener why: 1 a trend was picked, 5 the back key.
 */
public class TrendsPanelLayout extends FrameLayout {
    private final RecyclerView listView;
    private ItemClickListener itemClickListener;
    private CloseListener closeListener;

    public interface CloseListener {
        void onClose(int panelState);
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, TrendInfo trendInfo, int position);
    }

    public TrendsPanelLayout(Context context) {
        this(context, null);
    }

    public TrendsPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setPanelAdapter(TrendsPanelAdapter adapter) {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, TrendInfo trendInfo, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, trendInfo, position);
                }
                closePanel(1);
            }
        });
        listView.setAdapter(adapter);
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    /** Closes an open panel; the close listener hears why. */
    public void closePanel(int panelState) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onClose(panelState);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void release() {
        listView.setAdapter(null);
    }
}
