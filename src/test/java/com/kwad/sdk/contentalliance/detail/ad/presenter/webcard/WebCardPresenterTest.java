package com.kwad.sdk.contentalliance.detail.ad.presenter.webcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;

import dorvidor.app.pureweather.StandInApp;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The H5 ad card of an item page: it loads with the page, and its page's bridge calls reach the card's handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class WebCardPresenterTest {
    private AdTemplate adTemplate;
    private View card;
    private WebView webView;
    private JsBridge bridge;

    /** The content feed's page, as HomeFragment makes it: the pager of item pages. */
    public static class FeedFragment extends KsFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            SlidePlayViewPager pager = new SlidePlayViewPager(inflater.getContext());
            pager.setId(R.id.ksad_slide_play_view_pager);
            return pager;
        }
    }

    /** A video ad for an app, with an item page web card that is due after a second of play. */
    private static AdTemplate cardAd() {
        String host = StandInApp.server.url();
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.type = 2;
        adTemplate.realShowType = 2;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.adOperationType = 1;
        adInfo.adBaseInfo.appName = "Stand-in Game";
        adInfo.adConversionInfo.appDownloadUrl = host + "cdn/card-game.apk";
        AdInfo.AdMaterialInfo.MaterialFeature video = new AdInfo.AdMaterialInfo.MaterialFeature();
        video.featureType = 1;
        video.materialUrl = host + "cdn/card-ad.mp4";
        video.videoDuration = 15;
        adInfo.adMaterialInfo.materialFeatureList.add(video);
        adInfo.adStyleInfo.playDetailInfo.detailWebCardInfo.cardUrl = host + "cdn/card.html";
        adInfo.adStyleInfo.playDetailInfo.detailWebCardInfo.cardShowTime = 1000;
        adInfo.adStyleInfo.playDetailInfo.detailWebCardInfo.maxTimeOut = 60000;
        adTemplate.adInfoList.add(adInfo);
        return adTemplate;
    }

    private static String call(String handlerName, String params, String callbackName) {
        BridgeRequest request = new BridgeRequest();
        request.handlerName = handlerName;
        request.params = params;
        request.callbackName = callbackName;
        return request.toJson().toString();
    }

    @Before
    public void openTheItemPage() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        adTemplate = cardAd();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdTemplateUtils.getVideoUrl(adTemplate)),
                new ShadowMediaPlayer.MediaInfo(15000, 200));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SlidePlayViewPager pager = (SlidePlayViewPager) feed.getView();
        HomeCallback home = new HomeCallback();
        home.showWebCard = true;
        home.visibilityMonitor = new VisibilityMonitor(feed, pager, 70);
        home.visibilityMonitor.startPolling();
        SlidePlayPagerAdapter adapter = new SlidePlayPagerAdapter(feed.getChildFragmentManager(), home, new SubShowCache());
        pager.setAdapter(adapter);
        adapter.setData(Collections.singletonList(adTemplate));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        View page = pager.getChildAt(0);
        card = page.findViewById(R.id.ksad_web_card_container);
        webView = page.findViewById(R.id.ksad_actionbar_web_card);
        assertEquals(StandInApp.server.url() + "cdn/card.html", shadowOf(webView).getLastLoadedUrl());
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        bridge = (JsBridge) exposed.values().iterator().next();

        // the page is ready: once the video has played a second, the card slides in over the bottom bar
        bridge.callAdBridge(call("pageStatus", "{\"status\":1}", null));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, card.getTranslationX(), 0f);
    }

    @Test
    public void theCardGetsItsAdAndAClickOnItStartsTheAppsDownload() throws Exception {
        bridge.callAdBridge(call("getData", null, "onData"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("javascript:onData("));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("Stand-in Game"));

        bridge.callAdBridge(call("adClick", "{}", null));
        assertEquals(DownloadStatusManager.STATUS_STARTED, adTemplate.adInfoList.get(0).status);
        // the download engine runs one download at a time: this one goes, for the next test's
        DownloadTaskManager.getInstance().cancel(adTemplate.adInfoList.get(0).downloadId);
    }

    @Test
    public void theDownloadCallOpensTheFrontPageAndACloseCallHidesTheCard() {
        DownloadJsHandler.ActionParams action = new DownloadJsHandler.ActionParams();
        action.enabled = true;
        bridge.callAdBridge(call("download", action.toJson().toString(), null));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, ((View) card.getParent()).findViewById(R.id.ksad_ad_web_front_page).getVisibility());

        // Robolectric's web view doesn't measure itself: it gets the size the card gives it on a device
        webView.setLeft(0);
        webView.setTop(0);
        webView.setRight(card.getWidth());
        webView.setBottom(card.getHeight());
        bridge.callAdBridge(call("close", "{}", null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("card at " + card.getTranslationX(), card.getTranslationX() <= -card.getWidth());
        // a hidden card stays out for the rest of the play
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(card.getTranslationX() <= -card.getWidth());
    }
}
