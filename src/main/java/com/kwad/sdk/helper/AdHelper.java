package com.kwad.sdk.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** What a click on an ad without an app to download does: it opens the ad's landing page. */
public class AdHelper {
    public void openLandingPage(Context context, AdTemplate adTemplate) {
        String url = AdInfoHelper.getH5Url(AdTemplateUtils.getFirstAdInfo(adTemplate));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KsLogger.printException(e);
        }
    }
}
