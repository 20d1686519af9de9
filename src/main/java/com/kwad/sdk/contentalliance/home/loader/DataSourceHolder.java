package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.contentalliance.schema.SchemaData;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/** The feed's data from the one loader of its mode. */
public class DataSourceHolder implements HomeDataManager {
    private final FeedLoaderBase loader;

    public DataSourceHolder(FeedLoaderBase loader) {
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
        loader.addDataHandler(listener);
    }

    @Override
    public void removeListener(DataHandler listener) {
        loader.removeDataHandler(listener);
    }

    @Override
    public void setDataHandler(DataHandler dataHandler) {
        loader.addDataHandler(dataHandler);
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
    public void release() {
        loader.release();
    }
}
