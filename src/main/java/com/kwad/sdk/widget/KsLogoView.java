package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The ad mark on a card: where the ad comes from. */
public class KsLogoView extends TextView {
    public KsLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTemplate(AdTemplate adTemplate) {
        setText(AdInfoHelper.getAdSourceDescription(AdTemplateUtils.getFirstAdInfo(adTemplate)));
    }
}
