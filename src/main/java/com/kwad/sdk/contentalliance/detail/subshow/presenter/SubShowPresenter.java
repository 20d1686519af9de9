package com.kwad.sdk.contentalliance.detail.subshow.presenter;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;

/** Tells the host's item on this page what becomes of the page: created, shown, hidden, gone. */
public class SubShowPresenter extends DetailPresenter {
    private KsContentPage.SubShowItem subShowItem;

    private final AdDetailLifecycleListener pageListener = new AdDetailLifecycleAdapter() {
        @Override
        public void notifyPageShow() {
            subShowItem.onPageResume();
            subShowItem.onPageVisibleChange(true);
        }

        @Override
        public void notifyPageHide() {
            subShowItem.onPagePause();
            subShowItem.onPageVisibleChange(false);
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        subShowItem = callerContext.subShowCache == null ? null : callerContext.subShowCache.getSubShowItem(callerContext.adTemplate);
        if (subShowItem == null) {
            return;
        }
        subShowItem.onPageCreate();
        callerContext.lifecycleListeners.add(pageListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (subShowItem == null) {
            return;
        }
        callerContext.lifecycleListeners.remove(pageListener);
        subShowItem.onPageDestroy();
    }
}
