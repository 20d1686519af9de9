package cn.zalretro.adsuyi.adapter.ksad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.ADSuyiContentAllianceAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.ksad.activity.ADSuyiSubAdSimpleActivity;
import cn.zalretro.adsuyi.adapter.ksad.ads.EntryElementAd;
import cn.zalretro.adsuyi.adapter.ksad.loader.ContentAllianceAdLoader;
import cn.zalretro.adsuyi.adapter.ksad.loader.KsNativeAdapterLoader;
import cn.zalretro.adsuyi.adapter.ksad.util.ActivityLauncher;
import cn.zalretro.adsuyi.adapter.ksad.util.PosIdParser;
import cn.zalretro.adsuyi.adapter.kuaishou.R;
import cn.zalretro.adsuyi.core.config.PlatformConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.entry.EntryElementImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.KuaishouArea;

/**
 * The aggregator's Kuaishou adapter: its loads go through the Kuaishou SDK's load manager to the SDK's server
 * stand-in and come back as the aggregator's callbacks; its content activity hosts the SDK's content page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class KsAdapterTest {

    private final List<ADSuyiNativeAdInfo> received = new ArrayList<>();
    private final List<ADSuyiError> errors = new ArrayList<>();
    private final List<ADSuyiAdInfo> exposed = new ArrayList<>();
    private final List<ADSuyiAdInfo> entries = new ArrayList<>();
    private Activity activity;

    private void load(String ksPosId) throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSuyiAdapterParams params = new ADSuyiAdapterParams(new PlatformPosIdConfig(1, "network", ksPosId, 0, 2, "",
                1, "", "", -1, false, 0), new PlatformConfig("network", "90010", "key", "session"), false, 2, "app-pos");
        new KsNativeAdapterLoader().loadAd(new ADSuyiNativeAd(activity), params, new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
                received.addAll(adInfoList);
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                exposed.add(adInfo);
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                errors.add(error);
            }
        });
        StandInApp.waitFor(() -> !received.isEmpty() || !errors.isEmpty());
    }

    @Test
    public void aFeedLoadReceivesTheServersAdsAsExpressAdsThatShowTheirTitleAndReportTheirExposure() throws Exception {
        load(String.valueOf(KuaishouArea.FEED_POSITION));

        assertEquals("[]", errors.toString());
        assertEquals(2, received.size());
        ADSuyiNativeExpressAdInfo second = (ADSuyiNativeExpressAdInfo) received.get(1);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View adView = second.getNativeExpressAdView(container);
        container.addView(adView);
        assertEquals("[]", exposed.toString());
        ShadowLooper.idleMainLooper();
        adView.invalidate();
        ShadowLooper.idleMainLooper();

        assertEquals(KuaishouArea.titleOf(KuaishouArea.FEED_POSITION, 2),
                ((TextView) adView.findViewById(com.kwad.sdk.R.id.ksad_ad_desc)).getText().toString());
        assertEquals(1, exposed.size());
        assertTrue(exposed.get(0) == second);
    }

    @Test
    public void aPositionWithoutFillEndsInFailure() throws Exception {
        load(String.valueOf(KuaishouArea.EMPTY_POSITION));

        assertEquals(0, received.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().contains("|" + KuaishouArea.EMPTY_POSITION + "]"));
    }

    @Test
    public void aMalformedPosIdParsesToZeroAndFailsWithoutALoad() throws Exception {
        assertEquals(0, PosIdParser.parsePosId("10001a"));

        load("10001a");

        assertEquals(-1, errors.get(0).getCode());
    }

    @Test
    public void anEntryLoadReceivesItsEntryWithoutTakingAFeedPageAndAnUnknownPositionFails() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        int pagesBefore = KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION);

        loadEntry(KuaishouArea.CONTENT_POSITION);

        assertEquals("[]", errors.toString());
        assertTrue(entries.get(0) instanceof EntryElementAd);
        assertTrue(((EntryElementAd) entries.get(0)).getAdapterAdInfo() instanceof EntryElementImpl);
        assertEquals(pagesBefore, KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION));

        loadEntry(40404L);

        assertEquals(1, entries.size());
        assertEquals(KuaishouArea.UNKNOWN_POSITION, errors.get(0).getCode());
    }

    /** A content entry load through the aggregator's Kuaishou loader; waits for its one callback. */
    private void loadEntry(long position) throws Exception {
        int heard = entries.size() + errors.size();
        ADSuyiAdapterParams params = new ADSuyiAdapterParams(new PlatformPosIdConfig(1, "network", String.valueOf(position),
                0, 2, "", 1, "", "", -1, false, 0), new PlatformConfig("network", "90010", "key", "session"), false, 2, "app-pos");
        new ContentAllianceAdLoader().loadAd(new ADSuyiContentAllianceAd(activity), params, new ADSuyiContentAllianceAdListener() {
            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                entries.add(adInfo);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                errors.add(error);
            }
        });
        StandInApp.waitFor(() -> entries.size() + errors.size() > heard);
    }

    @Test
    public void theContentActivityHostsTheContentPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.LaunchParams launchParams = new ActivityLauncher.LaunchParams();
        launchParams.activity = caller;
        launchParams.targetClass = ADSuyiSubAdSimpleActivity.class;
        launchParams.id = KuaishouArea.FEED_POSITION;
        ActivityLauncher.launch(7, launchParams);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();

        ActivityController<ADSuyiSubAdSimpleActivity> controller =
                Robolectric.buildActivity(ADSuyiSubAdSimpleActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ADSuyiSubAdSimpleActivity activity = controller.get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.adsuyi_ksad_container)
                .getChildFragmentManager().findFragmentById(R.id.adsuyi_ksad_fragment_container) instanceof KsFragment);
        activity.findViewById(R.id.adsuyi_ksad_content_navi_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
