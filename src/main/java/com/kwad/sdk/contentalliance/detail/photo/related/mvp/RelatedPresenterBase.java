package com.kwad.sdk.contentalliance.detail.photo.related.mvp;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of one card of the related grid; the grid binds it again to each video the card shows. */
public class RelatedPresenterBase extends Presenter {
    protected Object callerContext;

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = getCallerContext();
    }
}
