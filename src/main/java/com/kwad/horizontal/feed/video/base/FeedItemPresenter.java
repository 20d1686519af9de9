package com.kwad.horizontal.feed.video.base;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.kwad.sdk.mvp.Presenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A presenter of one video of the landscape feed: it finds its views when created and is bound to its item. */
public class FeedItemPresenter extends Presenter {
    protected ItemContext callerContext;

    /** One item of the feed: its video, the feed's page and what the feed shares with its items. */
    public static class ItemContext {
        public KsFragment fragment;
        public AdTemplate adTemplate;
        public FeedContext feedContext;
    }

    public static class FeedContext {
        public final ItemChangeNotifier itemChangeNotifier = new ItemChangeNotifier();
    }

    /** Tells the feed's items that one of them changed (a like in the video's page). */
    public static class ItemChangeNotifier {
        private final List<ItemChangeListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(ItemChangeListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ItemChangeListener listener) {
            listeners.remove(listener);
        }

        public void notifyItemChanged() {
            for (ItemChangeListener listener : listeners) {
                listener.onItemChanged();
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
    }

    protected void findViews() {
    }

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = (ItemContext) getCallerContext();
    }
}
