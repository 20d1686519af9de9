package com.kwad.sdk.contentalliance.home.loader;

/** Hears of the feed's loads: a start, the data changed by a page, its end, an error. */
public interface DataHandler {
    void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex);

    /** append: the page was added to the list; hasMore: more pages follow; count: the list's size now. */
    void onDataChanged(boolean append, boolean hasMore, int requestType, int count);

    void onLoadFinished(boolean hasError, int count);

    void onError(int errorCode, String errorMsg);
}
