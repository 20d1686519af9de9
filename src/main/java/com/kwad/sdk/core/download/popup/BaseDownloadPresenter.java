package com.kwad.sdk.core.download.popup;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the download dialog, with the dialog's shared params once bound. */
public class BaseDownloadPresenter extends Presenter {
    protected DownloadPresenterParams params;

    @Override
    protected void onBind() {
        super.onBind();
        this.params = (DownloadPresenterParams) getCallerContext();
    }
}
