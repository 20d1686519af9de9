package com.kwad.sdk.contentalliance.tube.detail.base;

import android.view.View;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the tube page, bound to the page's context. */
public class TubeDetailPresenter extends Presenter {
    protected TubeDetailContext callback;

    @Override
    protected void onBind() {
        super.onBind();
        callback = (TubeDetailContext) getCallerContext();
    }

    protected View findView(int id) {
        return findViewById(id);
    }
}
