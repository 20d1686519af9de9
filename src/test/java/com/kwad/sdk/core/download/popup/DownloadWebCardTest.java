package com.kwad.sdk.core.download.popup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.ErrorResult;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.handler.SuccessResult;

import dorvidor.app.pureweather.StandInApp;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The pre-download dialog: a click on an app ad with a tips page opens it, and its page talks to the SDK through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DownloadWebCardTest {

    public static AdTemplate appAd() {
        AdTemplate adTemplate = new AdTemplate();
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.adOperationType = 1;
        adInfo.adBaseInfo.appName = "Stand-in Game";
        adInfo.downloadSafeInfo.windowPopType = 1;
        adInfo.downloadSafeInfo.windowPopUrl = StandInApp.server.url() + "cdn/tips.html";
        adInfo.adConversionInfo.appDownloadUrl = StandInApp.server.url() + "cdn/game.apk";
        adTemplate.adInfoList.add(adInfo);
        return adTemplate;
    }

    /** What the page's function callbackName was called with. */
    private static String answer(KsAdWebView webView, String callbackName) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:" + callbackName + "(";
        assertEquals(prefix, script.substring(0, prefix.length()));
        return new JSONObject("{\"a\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("a");
    }

    private static String call(String handlerName, String params, String callbackName) {
        BridgeRequest request = new BridgeRequest();
        request.handlerName = handlerName;
        request.params = params;
        request.callbackName = callbackName;
        return request.toJson().toString();
    }

    @Test
    public void theTipsPageCallsReachTheirHandlersAndTheirAnswersReturnToThePage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdDownloadHelper.handleAdClick(activity, appAd(), null, null, true);
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        KsAdWebView webView = dialog.findViewById(R.id.ksad_download_tips_web_card_webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNotNull(shadowOf(webView).getLastLoadedUrl());
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        JsBridge bridge = (JsBridge) exposed.values().stream().filter(o -> o instanceof JsBridge).findFirst().get();

        // the page tells where its card sits: the web card moves by it, and the page hears success
        bridge.callAdBridge(call("cardLayout", "{\"topOffset\":40,\"bottomOffset\":60}", "onCardLayout"));
        shadowOf(getMainLooper()).idle();
        assertEquals(100f, webView.getTranslationY(), 0f);
        assertEquals(new SuccessResult(null).toJson().toString(), answer(webView, "onCardLayout"));

        // a name no handler has gets an error back
        bridge.callAdBridge(call("noSuchCall", "{}", "onMissing"));
        shadowOf(getMainLooper()).idle();
        String codeKey = new ErrorResult(-1, "").toJson().keys().next();
        assertEquals(-1, new JSONObject(answer(webView, "onMissing")).getInt(codeKey));

        // the page's close closes the dialog
        bridge.callAdBridge(call("close", "{}", null));
        shadowOf(getMainLooper()).idle();
        assertEquals(false, dialog.isShowing());
    }
}
