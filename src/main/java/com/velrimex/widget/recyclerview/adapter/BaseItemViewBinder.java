package com.velrimex.widget.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drakeet.multitype.ItemViewBinder;

/**
 * MultiType 的 ItemViewBinder 基类：创建 ViewHolder 交给子类，并分发条目点击
 */
public abstract class BaseItemViewBinder<T, VH extends BaseViewHolder> extends ItemViewBinder<T, VH> {

    protected final Context context;
    private OnItemClickListener<T, VH> onItemClickListener;

    public BaseItemViewBinder(Context context) {
        this.context = context;
    }

    protected abstract VH createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    public void setOnItemClickListener(OnItemClickListener<T, VH> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(VH holder, T item) {
        bindForecast(holder, item);
    }

    /**
     * 绑定一个条目；子类先调用 super 以保留点击分发
     */
    protected void bindForecast(VH holder, T item) {
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder, item, holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener<T, VH> {
        void onItemClick(VH viewHolder, T data, int position);
    }
}
