package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.contentalliance.schema.SchemaData;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's data from the loader of its mode, or from another list it is switched to for a while
 * (such as an author's videos beside the feed).
 */
public class DataSourceHolder implements HomeDataManager {
    private final FeedLoaderBase homeLoader;
    private FeedLoaderBase loader;
    private final List<DataHandler> listeners = new ArrayList<>();

    public DataSourceHolder(FeedLoaderBase loader) {
        this.homeLoader = loader;
        this.loader = loader;
    }

    @Override
    public void load(int requestType) {
        // a pull refresh replaces the list with the page it brings; the others add theirs
        boolean refresh = requestType == 1;
        loader.loadData(refresh, refresh, requestType);
    }

    @Override
    public void loadMore() {
        load(2);
    }

    @Override
    public void reload(SchemaData url) {
        if (loader instanceof SceneTemplateLoader) {
            ((SceneTemplateLoader) loader).setPageUrl(url.getUrl());
        }
        // 5: a reload, which empties the list and skips the caches
        loader.loadData(true, false, 5);
    }

    @Override
    public void addListener(DataHandler listener) {
        listeners.add(listener);
        loader.addDataHandler(listener);
    }

    @Override
    public void removeListener(DataHandler listener) {
        listeners.remove(listener);
        loader.removeDataHandler(listener);
    }

    @Override
    public void setDataHandler(DataHandler dataHandler) {
        addListener(dataHandler);
    }

    @Override
    public List<AdTemplate> getItems() {
        return loader.getData();
    }

    @Override
    public HomeEventListener getEventListener() {
        return loader.getEventListener();
    }

    @Override
    public FeedLoaderBase getHomeLoader() {
        return homeLoader;
    }

    @Override
    public boolean switchToLoader(FeedLoaderBase loader) {
        if (loader == this.loader) {
            return false;
        }
        for (DataHandler listener : listeners) {
            this.loader.removeDataHandler(listener);
            loader.addDataHandler(listener);
        }
        this.loader = loader;
        // the listeners take the new list as a page that came in
        for (DataHandler listener : new ArrayList<>(listeners)) {
            listener.onLoadFinished(false, loader.getData().size());
        }
        return true;
    }

    @Override
    public void updateItem(int position, AdTemplate template) {
        List<AdTemplate> items = getItems();
        if (position >= 0 && position < items.size()) {
            items.set(position, template);
        }
    }

    @Override
    public void release() {
        homeLoader.release();
    }
}
