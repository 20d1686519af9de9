package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of an item page, bound to the page's DetailCallbacks. */
public class DetailPresenter extends Presenter {
    protected DetailCallbacks callerContext;
    /** The same DetailCallbacks, under the names some presenters read it by. */
    protected DetailCallbacks detailContext;
    protected DetailCallbacks callbacks;

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = (DetailCallbacks) getCallerContext();
        detailContext = callerContext;
        callbacks = callerContext;
    }
}
