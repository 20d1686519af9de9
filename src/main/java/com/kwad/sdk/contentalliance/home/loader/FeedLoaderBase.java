package com.kwad.sdk.contentalliance.home.loader;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of the feed's templates, page by page: a subclass requests a page in loadData and
 * reports its start, its end and its errors here, on the main thread; the templates gathered so
 * far stay in mTemplates, and each registered DataHandler hears of them.
 */
public abstract class FeedLoaderBase {
    protected final List<AdTemplate> mTemplates = new ArrayList<>();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DataHandler> handlers = new ArrayList<>();
    private final HomeEventListener eventListener = new HomeEventListener();
    /** The request type of the load under way: 0 the first page, 1 a pull refresh, 2 more, 5 a reload. */
    private int requestType;

    /** refresh: the page replaces the list; fromPull: the user pulled; requestType as above. */
    public abstract void loadData(boolean refresh, boolean fromPull, int requestType);

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Whether pages follow the ones loaded. */
    public boolean hasMore() {
        return true;
    }

    public List<AdTemplate> getData() {
        return mTemplates;
    }

    public HomeEventListener getEventListener() {
        return eventListener;
    }

    public void addDataHandler(DataHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeDataHandler(DataHandler handler) {
        handlers.remove(handler);
    }

    protected void notifyLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
        this.requestType = requestType;
        for (DataHandler handler : new ArrayList<>(handlers)) {
            handler.onLoadStart(refresh, fromPull, requestType, pageIndex);
        }
    }

    /** A page came in: refresh when it replaced the list; pageIndex the page it was, from 0. */
    protected void notifyLoadFinish(boolean refresh, int pageIndex) {
        for (DataHandler handler : new ArrayList<>(handlers)) {
            handler.onDataChanged(!refresh, hasMore(), requestType, mTemplates.size());
            handler.onLoadFinished(false, mTemplates.size());
        }
    }

    protected void notifyLoadError(int errorCode, String errorMsg) {
        for (DataHandler handler : new ArrayList<>(handlers)) {
            handler.onError(errorCode, errorMsg);
        }
    }
}
