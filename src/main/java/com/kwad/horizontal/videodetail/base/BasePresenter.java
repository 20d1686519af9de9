package com.kwad.horizontal.videodetail.base;

import com.kwad.horizontal.detail.DetailComponent;
import com.kwad.horizontal.videodetail.TemplateListener;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/** A presenter of the landscape video page: it finds its views when created and is bound to the page's DetailComponent. */
public class BasePresenter extends Presenter implements TemplateListener {
    protected DetailComponent callerContext;

    @Override
    protected void onCreate() {
        super.onCreate();
        findViews();
    }

    protected void findViews() {
    }

    @Override
    protected void onBind() {
        super.onBind();
        callerContext = (DetailComponent) getCallerContext();
    }

    @Override
    public void onTemplateChanged(AdTemplate adTemplate) {
    }
}
