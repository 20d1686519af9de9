package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of the content feed's page, bound to the page's HomeDelegate: it finds its views in
 * initViews when the page's view is made, and starts its own work in startThread once bound.
 */
public class HomePresenter extends Presenter {
    protected HomeDelegate callerContext;

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = (HomeDelegate) getCallerContext();
        startThread();
    }

    protected void initViews() {
    }

    protected void startThread() {
    }
}
