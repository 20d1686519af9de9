package com.kwad.sdk.contentalliance.detail.ad.presenter.action;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;

/** An ad's action button under its caption: it downloads the ad's app, or opens its landing page. */
public class AdActionPresenter extends DetailPresenter {
    private TextView actionButton;

    @Override
    protected void onCreate() {
        super.onCreate();
        actionButton = findViewById(R.id.ksad_ad_convert_btn);
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (!AdTemplateUtils.isAdTemplate(callerContext.adTemplate)) {
            actionButton.setVisibility(View.GONE);
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(AdInfoHelper.getAdActionText(AdTemplateUtils.getFirstAdInfo(callerContext.adTemplate)));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callerContext.adHelper != null) {
                    callerContext.adHelper.openLandingPage(getContext(), callerContext.adTemplate);
                } else {
                    AdDownloadHelper.handleAdClick(getContext(), callerContext.adTemplate, null, callerContext.downloadHelper, true);
                }
            }
        });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        actionButton.setOnClickListener(null);
    }
}
