package com.kwad.sdk.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.JsBridge;

import dorvidor.app.pureweather.StandInApp;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** An ad's landing page: it opens in its own page, whose bridge gives the page its ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AdWebViewActivityProxyTest {

    @Test
    public void theLandingPageLoadsAndItsPageGetsTheAd() {
        AdTemplate adTemplate = new AdTemplate();
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.adDescription = "Stand-in landing ad";
        adInfo.adConversionInfo.h5Url = StandInApp.server.url() + "cdn/landing.html";
        adTemplate.adInfoList.add(adInfo);
        Activity host = Robolectric.setupActivity(Activity.class);
        AdWebViewActivityProxy.launch(host, adTemplate);
        Intent started = shadowOf(host).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(AdWebViewActivityProxy.class, started).setup().get();
        WebView webView = page.findViewById(R.id.ksad_video_webView);
        assertEquals(adInfo.adConversionInfo.h5Url, shadowOf(webView).getLastLoadedUrl());
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        BridgeRequest request = new BridgeRequest();
        request.handlerName = "getData";
        request.callbackName = "onData";
        ((JsBridge) exposed.values().iterator().next()).callAdBridge(request.toJson().toString());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("Stand-in landing ad"));
    }
}
