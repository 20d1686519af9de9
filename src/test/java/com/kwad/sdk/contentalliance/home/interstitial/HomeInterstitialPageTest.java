package com.kwad.sdk.contentalliance.home.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.KuaishouArea;

/** The feed's H5 ad page: fetched ahead, shown over the feed at the position its config gives, closed by the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeInterstitialPageTest {

    /** The content feed's page, as HomeFragment makes it. */
    public static class FeedPage extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ksad_content_alliance_home_fragment, container, false);
        }
    }

    @Test
    public void theAdPageShowsAtItsConfiguredPositionAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KsAdSDK.init(app, new SdkConfig("90010", "Pure Weather"));
        // the config: the ad page is the file host's, at the second video, asked for one video ahead
        StandInApp.waitFor(() -> SdkConfigManager.getTemplateConfigE() != null
                && String.valueOf(SdkConfigManager.getTemplateConfigE().h5Url).endsWith("/cdn/interstitial.html"));
        String pageUrl = SdkConfigManager.getTemplateConfigE().h5Url;
        InsertScreenConfigItem.InsertScreenConfig insertScreen = new InsertScreenConfigItem.InsertScreenConfig();
        insertScreen.firstPosition = 2;
        insertScreen.interval = 3;
        insertScreen.threshold = 1;
        insertScreen.preRequestCount = 1;
        SdkConfigManager.ConfigItems.insertScreen.setValue(insertScreen);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedPage feed = new FeedPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View root = feed.getView();
        HomeDelegate delegate = new HomeDelegate();
        delegate.fragment = feed;
        delegate.scene = new SceneImpl();
        delegate.scene.posId = KuaishouArea.FEED_POSITION;
        delegate.subShowCache = new SubShowCache();
        delegate.homeCallback = new HomeCallback();
        delegate.homeCallback.visibilityMonitor = new VisibilityMonitor(feed, root, 70);
        SlidePlayViewPager pager = root.findViewById(R.id.ksad_slide_play_view_pager);
        pager.initRefresh(delegate, root.findViewById(R.id.ksad_refresh_layout));
        List<AdTemplate> videos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AdTemplate video = new AdTemplate();
            video.realShowType = 1;
            video.positionShow = i;
            video.photoInfo.baseInfo.photoId = 500 + i;
            videos.add(video);
        }
        pager.getAdapter().setData(videos);
        HomeInterstitialPage interstitial = new HomeInterstitialPage();
        interstitial.create(root);
        interstitial.bind(delegate);
        delegate.homeCallback.visibilityMonitor.startPolling();

        // the feed shows its first video: the ad is fetched and its page loaded, still hidden
        WebView webView = root.findViewById(R.id.ksad_home_interstitial_ad_web_view);
        View container = root.findViewById(R.id.ksad_home_interstitial_ad_container);
        StandInApp.waitFor(() -> pageUrl.equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(View.GONE, container.getVisibility());

        // the second video is the ad's position: its page loads again and shows once it says it is ready
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        JsBridge bridge = bridgeOf(webView);
        bridge.callAdBridge(call("pageStatus", "{\"status\":1}"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, container.getVisibility());

        // the page asks to be closed: it slides out and the feed is seen again
        bridge.callAdBridge(call("close", null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, container.getVisibility());
    }

    private static JsBridge bridgeOf(WebView webView) {
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        return (JsBridge) exposed.values().iterator().next();
    }

    private static String call(String handlerName, String params) {
        BridgeRequest request = new BridgeRequest();
        request.handlerName = handlerName;
        request.params = params;
        return request.toJson().toString();
    }
}
