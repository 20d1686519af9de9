package com.kwad.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.widget.DownloadProgressView;

/**
 * The page a feed card opens for the app its ad offers: the app's icon, name and description, and
 * the button that downloads it through the card's download helper.
 */
public class FeedDownloadActivityProxy extends Activity {
    private static final String KEY_TEMPLATE = "adTemplate";
    /** The helper of the card that opened the page (a helper can't travel in an intent). */
    private static AdDownloadHelper pendingHelper;
    private AdDownloadHelper helper;
    private DownloadProgressView downloadButton;

    public static void launch(Context context, AdTemplate adTemplate, AdDownloadHelper downloadHandler) {
        pendingHelper = downloadHandler;
        Intent intent = new Intent(context, FeedDownloadActivityProxy.class);
        intent.putExtra(KEY_TEMPLATE, adTemplate);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdTemplate adTemplate = (AdTemplate) getIntent().getSerializableExtra(KEY_TEMPLATE);
        if (adTemplate == null) {
            finish();
            return;
        }
        helper = pendingHelper != null ? pendingHelper : new AdDownloadHelper(adTemplate);
        pendingHelper = null;
        setContentView(R.layout.ksad_feed_download_activity);
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        ImageView appIcon = findViewById(R.id.ksad_app_icon);
        KSImageLoader.loadAppIcon(appIcon, AdInfoHelper.getAppIconUrl(adInfo), adTemplate, 8);
        ((TextView) findViewById(R.id.ksad_app_title)).setText(AdInfoHelper.getAppName(adInfo));
        ((TextView) findViewById(R.id.ksad_app_desc)).setText(AdInfoHelper.getAdDescription(adInfo));
        downloadButton = findViewById(R.id.ksad_app_download_btn);
        downloadButton.bindAdTemplate(adTemplate);
        helper.addDownloadListener(downloadButton.getAppDownloadListener());
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDownloadHelper.handleAdClick(FeedDownloadActivityProxy.this, adTemplate, null, helper, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the card's helper outlives the page: it lets go of the button, and through it the page
        if (helper != null) {
            helper.removeDownloadListener(downloadButton.getAppDownloadListener());
        }
    }
}
