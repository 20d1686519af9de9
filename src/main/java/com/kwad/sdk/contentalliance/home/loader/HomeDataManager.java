package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.contentalliance.schema.SchemaData;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/** The feed page's data: loads its pages by request type and tells its listeners of them. */
public interface HomeDataManager {
    /** 0 the first page, 1 a pull refresh, 2 the next page. */
    void load(int requestType);

    void loadMore();

    /** The feed again from its start, for the page the URL names. */
    void reload(SchemaData url);

    void addListener(DataHandler listener);

    void removeListener(DataHandler listener);

    /** The handler the feed's host set: it hears of every load, as the feed's own listeners do. */
    void setDataHandler(DataHandler dataHandler);

    List<AdTemplate> getItems();

    HomeEventListener getEventListener();

    /** The loader of the feed's own list. */
    FeedLoaderBase getHomeLoader();

    /** The feed now shows loader's list, and its listeners hear of it; false when it shows it already. */
    boolean switchToLoader(FeedLoaderBase loader);

    /** The item at position (when there is one) is now template. */
    void updateItem(int position, AdTemplate template);

    void release();
}
