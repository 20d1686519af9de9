package com.kwad.sdk.contentalliance.tube.profile.base;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the tube profile page: finds its views once, then works on the page's context. */
public class ProfilePresenter extends Presenter {
    protected TubeProfileContext params;

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
    }

    @Override
    protected void onBind() {
        super.onBind();
        params = (TubeProfileContext) getCallerContext();
    }

    protected void findViews() {
    }
}
