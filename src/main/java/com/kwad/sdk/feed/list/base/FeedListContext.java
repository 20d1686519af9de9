package com.kwad.sdk.feed.list.base;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.lib.widget.recycler.AdExposureTracker;
import com.kwad.sdk.lib.widget.recycler.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The feed list, as its presenters and its items see it: the list and its adapter, whether the page
 * shows, and the exposure callback of each item on the list by its template's unique id.
 */
public class FeedListContext {
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<AdTemplate, ?> adapter;
    public VisibilityMonitor visibilityMonitor;
    public final Map<String, AdExposureTracker.ExposureCallback> exposureListeners = new HashMap<>();
}
