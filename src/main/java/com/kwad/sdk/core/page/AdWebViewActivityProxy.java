package com.kwad.sdk.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** An ad's landing page (its H5 URL), opened by a click on an ad that offers no app. */
public class AdWebViewActivityProxy extends Activity {
    private static final String KEY_TEMPLATE = "adTemplate";

    public static void launch(Context context, AdTemplate adTemplate) {
        Intent intent = new Intent(context, AdWebViewActivityProxy.class);
        intent.putExtra(KEY_TEMPLATE, adTemplate);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdTemplate adTemplate = (AdTemplate) getIntent().getSerializableExtra(KEY_TEMPLATE);
        if (adTemplate == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AdInfoHelper.getH5Url(AdTemplateUtils.getFirstAdInfo(adTemplate)));
    }
}
