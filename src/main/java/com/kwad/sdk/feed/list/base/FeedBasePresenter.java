package com.kwad.sdk.feed.list.base;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the feed list as a whole, bound to the list's FeedListContext. */
public class FeedBasePresenter extends Presenter {
    protected FeedListContext callerContext;

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = (FeedListContext) getCallerContext();
    }
}
