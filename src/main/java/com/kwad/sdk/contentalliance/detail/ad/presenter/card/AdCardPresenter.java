package com.kwad.sdk.contentalliance.detail.ad.presenter.card;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;

/** Marks an ad's page as an ad beside its author's name. */
public class AdCardPresenter extends DetailPresenter {
    private View adLabel;

    @Override
    protected void onCreate() {
        super.onCreate();
        adLabel = findViewById(R.id.ksad_ad_label);
    }

    @Override
    protected void onBind() {
        super.onBind();
        adLabel.setVisibility(AdTemplateUtils.isAdTemplate(callerContext.adTemplate) ? View.VISIBLE : View.GONE);
    }
}
