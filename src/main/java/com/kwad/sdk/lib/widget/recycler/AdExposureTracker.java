package com.kwad.sdk.lib.widget.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Which positions of a list are on screen, for the exposure of the items at them. */
public final class AdExposureTracker {

    /** Told what share of an item's height is on screen. */
    public interface ExposureCallback {
        void onExposureChanged(AdTemplate template, float visibility);
    }

    /** The first position the list shows, or -1 when it shows none. */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : -1;
    }

    /** The last position the list shows, or -1 when it shows none. */
    public static int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : -1;
    }
}
