package com.kwad.sdk.contentalliance.detail.ad.presenter;

import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;

/** Shows the item's author and caption under its video. */
public class AdInfoPresenter extends DetailPresenter {
    private TextView authorView;
    private TextView captionView;

    @Override
    protected void onCreate() {
        super.onCreate();
        authorView = findViewById(R.id.ksad_ad_author_name);
        captionView = findViewById(R.id.ksad_ad_desc);
    }

    @Override
    protected void onBind() {
        super.onBind();
        authorView.setText(AdTemplateUtils.getUserDisplayName(callerContext.adTemplate));
        captionView.setText(AdTemplateUtils.getDesc(callerContext.adTemplate));
    }
}
