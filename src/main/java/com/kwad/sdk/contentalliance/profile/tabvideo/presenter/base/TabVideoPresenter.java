package com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of one video item in a profile tab; its item is bound again when the list reuses it. */
public class TabVideoPresenter extends Presenter {
    protected Object pageContext;

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    protected void onBind() {
        super.onBind();
        pageContext = getCallerContext();
    }

    protected void initViews() {
    }

    /** The list reused this item for another video. */
    protected void onRecycle() {
    }

    public final void recycle() {
        onRecycle();
    }
}
