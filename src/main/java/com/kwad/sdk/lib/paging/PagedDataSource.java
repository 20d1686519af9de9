package com.kwad.sdk.lib.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads page by page: it holds the items loaded so far and tells its listeners when a
 * load starts, ends, fails or is cancelled.
 */
public abstract class PagedDataSource {
    protected final List items = new ArrayList();
    private final List<LoadListener> listeners = new ArrayList<>();
    protected final LoadListener listener = new LoadListener() {
        @Override
        public void onStartLoading(boolean firstPage, boolean fromCache) {
            for (LoadListener loadListener : new ArrayList<>(listeners)) {
                loadListener.onStartLoading(firstPage, fromCache);
            }
        }

        @Override
        public void onFinishLoading(boolean firstPage, boolean fromCache) {
            for (LoadListener loadListener : new ArrayList<>(listeners)) {
                loadListener.onFinishLoading(firstPage, fromCache);
            }
        }

        @Override
        public void onError(boolean firstPage, int errorCode, String errorMsg) {
            for (LoadListener loadListener : new ArrayList<>(listeners)) {
                loadListener.onError(firstPage, errorCode, errorMsg);
            }
        }

        @Override
        public void onCancelled() {
            for (LoadListener loadListener : new ArrayList<>(listeners)) {
                loadListener.onCancelled();
            }
        }
    };

    public void registerListener(LoadListener loadListener) {
        this.listeners.add(loadListener);
    }

    public List getItems() {
        return this.items;
    }

    public abstract void load();

    public abstract void refresh();

    public abstract void cancel();

    public abstract boolean hasMore();

    public abstract Object getLatestPage();

    public interface LoadListener {
        void onStartLoading(boolean firstPage, boolean fromCache);

        void onFinishLoading(boolean firstPage, boolean fromCache);

        void onError(boolean firstPage, int errorCode, String errorMsg);

        void onCancelled();
    }
}
