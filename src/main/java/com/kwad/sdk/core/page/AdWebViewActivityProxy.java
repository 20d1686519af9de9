package com.kwad.sdk.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwad.sdk.R;
import com.kwad.sdk.core.page.recycle.NestedScrollWebView;
import com.kwad.sdk.core.page.recycle.RecyclePageParams;
import com.kwad.sdk.core.page.webview.WebViewPresenter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/** The page of an ad's landing page: its web view, run by WebViewPresenter with the page's JS bridge. */
public class AdWebViewActivityProxy extends Activity {
    private static final String KEY_TEMPLATE = "adTemplate";

    private Presenter presenter;

    /** Opens the landing page of adTemplate. */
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
        NestedScrollWebView webView = new NestedScrollWebView(this);
        webView.setId(R.id.ksad_video_webView);
        setContentView(webView);
        RecyclePageParams params = new RecyclePageParams();
        params.adTemplate = adTemplate;
        presenter = new Presenter();
        presenter.addPresenter(new WebViewPresenter());
        presenter.create(webView);
        presenter.bind(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
