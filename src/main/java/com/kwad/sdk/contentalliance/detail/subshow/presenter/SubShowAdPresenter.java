package com.kwad.sdk.contentalliance.detail.subshow.presenter;

import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.report.ReportHelper;

/** Reports each showing of the host's item on this page, once per time the page comes up. */
public class SubShowAdPresenter extends DetailPresenter {
    private boolean reported;

    private final AdDetailLifecycleListener pageListener = new AdDetailLifecycleAdapter() {
        @Override
        public void onPageAttached() {
            reported = false;
        }

        @Override
        public void notifyPageShow() {
            if (!reported) {
                reported = true;
                ReportHelper.reportSubShowShow(callerContext.adTemplate);
            }
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        callerContext.lifecycleListeners.add(pageListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.lifecycleListeners.remove(pageListener);
    }
}
