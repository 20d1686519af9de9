package com.kwad.sdk.contentalliance.home.loader;

/** A DataHandler that ignores each step; subclasses take the ones they need. */
public class HomeDataListener implements DataHandler {
    @Override
    public void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
    }

    @Override
    public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
    }

    @Override
    public void onLoadFinished(boolean hasError, int count) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
