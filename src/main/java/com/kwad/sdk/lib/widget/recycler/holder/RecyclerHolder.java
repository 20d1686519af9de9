package com.kwad.sdk.lib.widget.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.mvp.Presenter;

/** A row of a RecyclerAdapter: its view, the presenter made for it and the context it is bound to. */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    public final Presenter presenter;
    public final ItemContext itemContext;

    public RecyclerHolder(View itemView, Presenter presenter, ItemContext itemContext) {
        super(itemView);
        this.presenter = presenter;
        this.itemContext = itemContext;
    }

    /** What a row's presenters are bound to: the list's fragment and view, the row's item and position. */
    public static class ItemContext {
        public KsFragment mFragment;
        public RecyclerView mRecyclerView;
        public Object mData;
        public int mPosition;
    }
}
