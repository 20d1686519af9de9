package com.kwad.sdk.contentalliance.detail.photo.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.config.CommentPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.config.ThemeViewUtils;
import com.kwad.sdk.contentalliance.detail.photo.newui.comment.CommentItemView;
import com.kwad.sdk.core.request.CommentRequester;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CommentResponse;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of one item, over the page: the first page is asked for by the item's id, each
 * further page by the id of the last comment shown, when the list is scrolled to its end; an empty
 * page ends the list.
 */
public class CommentListPanel extends FrameLayout {
    private final List<CommentItemData> items = new ArrayList<>();
    private final List<OnCloseListener> closeListeners = new ArrayList<>();
    private final List<AdVisibilityListener> adVisibleListeners = new ArrayList<>();
    private final List<CommentAdItemListener> adItemListeners = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private AdTemplate adTemplate;
    private boolean loading;
    private boolean hasMore;
    /** Bumped on each refresh and release, so that the answer of an older request is dropped. */
    private int generation;

    public CommentListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommentPanelConfig config = ThemeManager.getInstance().getCommentPanelConfig();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ThemeViewUtils.applyBackground(content, config.bgImage);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(config.panelTitle);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView closeView = new ImageView(context);
        ThemeViewUtils.applyImage(closeView, config.closeBtn);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnCloseListener listener : new ArrayList<>(closeListeners)) {
                    listener.onClose();
                }
            }
        });
        titleBar.addView(closeView);
        content.addView(titleBar);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommentItemView view = new CommentItemView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((BaseCommentView) holder.itemView).setData(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindData(AdTemplate adTemplate, long currentTimeStamp) {
        this.adTemplate = adTemplate;
    }

    /** Starts the list over from its first page. */
    public void refresh() {
        generation++;
        items.clear();
        adapter.notifyDataSetChanged();
        loading = false;
        hasMore = true;
        load(AdTemplateUtils.getId(adTemplate));
    }

    public void loadMore() {
        if (items.isEmpty()) {
            return;
        }
        load(items.get(items.size() - 1).comment.comment_id);
    }

    private void load(long id) {
        if (loading || !hasMore || adTemplate == null) {
            return;
        }
        loading = true;
        final int requested = generation;
        new CommentRequester().requestComments(id, new CommentRequester.CommentCallback() {
            @Override
            public void onSuccess(CommentResponse data) {
                if (requested != generation) {
                    return;
                }
                loading = false;
                boolean first = items.isEmpty();
                hasMore = !data.rootComments.isEmpty();
                int start = items.size();
                for (PhotoComment comment : data.rootComments) {
                    CommentItemData item = new CommentItemData();
                    item.template = adTemplate;
                    item.comment = comment;
                    item.position = items.size();
                    items.add(item);
                }
                adapter.notifyItemRangeInserted(start, data.rootComments.size());
                if (first) {
                    for (AdVisibilityListener listener : new ArrayList<>(adVisibleListeners)) {
                        listener.onAdVisibilityChanged(true);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (requested != generation) {
                    return;
                }
                loading = false;
                ToastUtils.showErrorToast(getContext());
            }
        });
    }

    public int getItemCount() {
        return items.size();
    }

    /** The panel went out of sight: the bottom ad goes with it. */
    public void onHide() {
        for (AdVisibilityListener listener : new ArrayList<>(adVisibleListeners)) {
            listener.onAdVisibilityChanged(false);
        }
    }

    public void release() {
        generation++;
        adTemplate = null;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void registerCloseListener(OnCloseListener listener) {
        closeListeners.add(listener);
    }

    public void unregisterCloseListener(OnCloseListener listener) {
        closeListeners.remove(listener);
    }

    public void registerAdVisibleListener(AdVisibilityListener listener) {
        adVisibleListeners.add(listener);
    }

    public void unregisterAdVisibleListener(AdVisibilityListener listener) {
        adVisibleListeners.remove(listener);
    }

    public void registerAdItemListener(CommentAdItemListener listener) {
        adItemListeners.add(listener);
    }

    public void unregisterAdItemListener(CommentAdItemListener listener) {
        adItemListeners.remove(listener);
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface AdVisibilityListener {
        void onAdVisibilityChanged(boolean isVisible);
    }
}
