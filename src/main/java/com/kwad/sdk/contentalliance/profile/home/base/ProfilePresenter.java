package com.kwad.sdk.contentalliance.profile.home.base;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the profile page: finds its views once, then works on the page's context. */
public class ProfilePresenter extends Presenter {
    protected ProfilePageContext pageContext;

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    protected void onBind() {
        super.onBind();
        pageContext = (ProfilePageContext) getCallerContext();
    }

    protected void initViews() {
    }
}
