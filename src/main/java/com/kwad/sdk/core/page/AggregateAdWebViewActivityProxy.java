package com.kwad.sdk.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The page of an ad's aggregate H5 page, opened from an item page's aggregate entrance bar. */
public class AggregateAdWebViewActivityProxy extends Activity {
    private static final String KEY_TEMPLATE = "adTemplate";
    private static final String KEY_SOURCE = "source";

    private WebView webView;

    /** Opens the aggregate page of adTemplate; source tells where it was opened from. */
    public static void launch(Context context, AdTemplate adTemplate, int source) {
        Intent intent = new Intent(context, AggregateAdWebViewActivityProxy.class);
        intent.putExtra(KEY_TEMPLATE, adTemplate);
        intent.putExtra(KEY_SOURCE, source);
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
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AdTemplateUtils.getAggregatePageH5Url(adTemplate));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
