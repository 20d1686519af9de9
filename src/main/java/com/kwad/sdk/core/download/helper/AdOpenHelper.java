package com.kwad.sdk.core.download.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Opens the app an ad points at through its deep link, when the device has an app for it. */
public class AdOpenHelper {

    /** 1 when the deep link opened an app, 0 when the ad has none or nothing answers it. */
    public static int tryOpen(Context context, AdTemplate adTemplate, int source) {
        String deeplink = AdInfoHelper.getDeeplinkUrl(AdTemplateUtils.getFirstAdInfo(adTemplate));
        if (TextUtils.isEmpty(deeplink)) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 0;
        }
    }
}
