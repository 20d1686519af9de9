package com.kwad.sdk.contentalliance.trends.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;

import java.util.List;

/** The rows of the trend list panel: each trend's name, the trend shown now in its own colour. */
public class TrendsPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TrendInfo> trends;
    private final long selectedTrendId;
    private TrendsPanelLayout.ItemClickListener itemClickListener;

    public TrendsPanelAdapter(List<TrendInfo> trends, long selectedTrendId, SceneImpl scene) {
        this.trends = trends;
        this.selectedTrendId = selectedTrendId;
    }

    void setItemClickListener(TrendsPanelLayout.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        int padding = ViewUtils.dip2px(parent.getContext(), 12f);
        name.setPadding(padding, padding, padding, padding);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TrendInfo trendInfo = trends.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(trendInfo.name);
        name.setTextColor(trendInfo.trendId == selectedTrendId ? Color.parseColor("#FE3666") : Color.WHITE);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, trendInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trends.size();
    }
}
