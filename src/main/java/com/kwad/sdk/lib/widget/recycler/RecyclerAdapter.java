package com.kwad.sdk.lib.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.widget.recycler.holder.RecyclerHolder;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are bound by presenters: each row's view gets the presenter that
 * onCreatePresenter makes, bound to an item context with the row's item and position.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
    protected final KsFragment mFragment;
    protected final RecyclerView mRecyclerView;
    protected final List<T> mDataList = new ArrayList<>();
    private final List<RecyclerHolder> holders = new ArrayList<>();

    public RecyclerAdapter(KsFragment fragment, RecyclerView recyclerView) {
        mFragment = fragment;
        mRecyclerView = recyclerView;
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    protected abstract Presenter onCreatePresenter(int viewType);

    protected RecyclerHolder.ItemContext createItemContext() {
        return new RecyclerHolder.ItemContext();
    }

    protected void onBindItemContext(RecyclerHolder.ItemContext itemContext, int position) {
        itemContext.mFragment = mFragment;
        itemContext.mRecyclerView = mRecyclerView;
        itemContext.mData = mDataList.get(position);
        itemContext.mPosition = position;
    }

    /** The list shows a copy of data; notify the change to redraw it. */
    public void setData(List<T> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = onCreateItemView(parent, viewType);
        Presenter presenter = onCreatePresenter(viewType);
        presenter.create(itemView);
        RecyclerHolder holder = new RecyclerHolder(itemView, presenter, createItemContext());
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        onBindItemContext(holder.itemContext, position);
        holder.presenter.bind(holder.itemContext);
    }

    /** The rows' presenters go, with the list's items. */
    public void release() {
        for (RecyclerHolder holder : holders) {
            holder.presenter.destroy();
        }
        holders.clear();
        mDataList.clear();
    }
}
