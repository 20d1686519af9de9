package cn.zalretro.adsuyi.a.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.a.device.AdSdkInitializer;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniterExtParams;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiDrawVodAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.core.config.PlatformConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;
import cn.zalretro.adsuyi.core.config.PosIdConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServerArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/**
 * The waterfall over a position's platform positions, with a test adapter of one network that never
 * fills: a capped position is skipped, the next is requested, and running out ends in onAdFailed;
 * and with one that fills, a native ad's reports match a list ad's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderWaterfallTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void cappedPositionIsSkippedAndTheNextIsRequested() throws Exception {
        server = new StandInServer(new AdServerArea()).start();
        LoopbackRedirect.install(server.port());
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());
        PlatformPosIdConfig capped = new PlatformPosIdConfig(1, "net", "pp-capped", 2, 2, "", 1, "", "", -1, false, 0);
        capped.setFrequencyFinished(true);
        PlatformPosIdConfig free = new PlatformPosIdConfig(2, "net", "pp-free", 0, 2, "", 1, "", "", -1, false, 0);
        PosIdConfig posId = new PosIdConfig(7, 0, "pos-1", 0, 0, "", false, 0, 0);
        posId.setPlatformPosIds(Arrays.<ADSuyiPlatformPosId>asList(capped, free));
        final List<String> requested = new ArrayList<>();
        configure(posId, new NoFillIniter(requested));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSuyiSplashAd splashAd = new ADSuyiSplashAd(activity, new FrameLayout(activity));
        final List<String> errors = new ArrayList<>();
        splashAd.setListener(new FailureListener(errors));
        splashAd.loadAd("pos-1");

        assertEquals(Collections.singletonList("pp-free"), requested);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("ADSuyiError{code=-20101,"));
        assertTrue(errors.get(0), errors.get(0).contains("-20112"));
    }

    @Test
    public void nativeFillIsReportedUnderTheListFillAction() throws Exception {
        AdServerArea adServer = new AdServerArea();
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());
        PosIdConfig posId = new PosIdConfig(7, 0, "pos-1", 0, 0, "", false, 0, 0);
        posId.setPlatformPosIds(Collections.<ADSuyiPlatformPosId>singletonList(
                new PlatformPosIdConfig(2, "net", "pp-fill", 0, 2, "", 1, "", "", -1, false, 0)));
        configure(posId, new FillIniter());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ADSuyiNativeAd(activity).loadAd("pos-1");
        List<String> nativeQueries = awaitReportQueries(adServer, 2);
        new ListAd(activity).loadAd("pos-1");
        List<String> listQueries = awaitReportQueries(adServer, 4).subList(2, 4);

        // each load sends its request and its fill report; both ads have the same type, so the queries match
        Collections.sort(nativeQueries);
        Collections.sort(listQueries);
        assertEquals(listQueries, nativeQueries);
    }

    private static List<String> awaitReportQueries(AdServerArea adServer, int count) throws InterruptedException {
        for (int i = 0; i < 100 && adServer.reports().size() < count; i++) {
            Thread.sleep(50);
        }
        List<String> queries = new ArrayList<>();
        for (StandInServer.Request report : adServer.reports()) {
            queries.add(report.query);
        }
        assertEquals(count, queries.size());
        return queries;
    }

    /** Puts a config with the position and a network "net" served by the given adapter. */
    private static void configure(PosIdConfig posId, ADSuyiAdapterIniter initer) throws Exception {
        Field instance = AdSdkInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdSdkInitializer initializer = AdSdkInitializer.getInstance();
        AdConfig config = new AdConfig(0, 1, 0, "", "", 0.75, null, null, null, 0, 0, 0, 0, null);
        config.setPlatforms(Collections.<String, ADSuyiPlatform>singletonMap("net", new PlatformConfig("net", "a", "k", "s")));
        config.setPosIds(Collections.<String, ADSuyiPosId>singletonMap("pos-1", posId));
        Field adConfig = AdSdkInitializer.class.getDeclaredField("adConfig");
        adConfig.setAccessible(true);
        adConfig.set(initializer, config);
        Field adapterMap = AdSdkInitializer.class.getDeclaredField("adapterMap");
        adapterMap.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, ADSuyiAdapterIniter> adapters = (Map<String, ADSuyiAdapterIniter>) adapterMap.get(initializer);
        adapters.put("net", initer);
    }

    /** A list ad of the native ad's type, loaded by the list loader. */
    private static final class ListAd extends ADSuyiAd<ADSuyiDrawVodAdListener> {
        ListAd(Activity activity) {
            super(activity);
        }

        @Override
        protected AdLoader createLoader(Handler handler) {
            return new AdInfoListLoader<AdExposureState, ADSuyiDrawVodAdInfo, ADSuyiDrawVodAdListener, ListAd>(this, handler) {
                @Override
                protected AdExposureState createState() {
                    return new AdExposureState();
                }
            };
        }

        @Override
        public String getAdType() {
            return "native";
        }
    }

    /** A network whose adapter fills each request with one ad. */
    private static final class FillIniter extends NoFillIniter {
        FillIniter() {
            super(new ArrayList<String>());
        }

        @Override
        @SuppressWarnings("unchecked")
        public ADSuyiAdapterLoader getSuyiAdapterLoader(String adType) {
            return new ADSuyiAdapterLoader<Object, ADSuyiAdListener<?>>() {
                @Override
                public void loadAd(Object ad, ADSuyiAdapterParams params, ADSuyiAdListener<?> listener) {
                    FilledAd info = new FilledAd();
                    if (listener instanceof ADSuyiNativeAdListener) {
                        ((ADSuyiNativeAdListener) listener).onAdReceive(Collections.<ADSuyiNativeAdInfo>singletonList(info));
                    } else {
                        ((ADSuyiAdInfoListListener<ADSuyiDrawVodAdInfo>) listener).onAdReceive(Collections.<ADSuyiDrawVodAdInfo>singletonList(info));
                    }
                }

                @Override
                public void onResumed() {
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void release() {
                }
            };
        }
    }

    private static final class FilledAd implements ADSuyiNativeAdInfo, ADSuyiDrawVodAdInfo {
        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public boolean isNativeExpress() {
            return false;
        }

        @Override
        public void setVideoListener(ADSuyiNativeVideoListener listener) {
        }

        @Override
        public String getPlatform() {
            return "net";
        }

        @Override
        public int getPlatformIcon() {
            return 0;
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isReleased() {
            return false;
        }
    }

    private static class NoFillIniter implements ADSuyiAdapterIniter {
        private final List<String> requested;

        NoFillIniter(List<String> requested) {
            this.requested = requested;
        }

        @Override
        public List<String> getSupportADSuyiSdkVersions() {
            return Collections.emptyList();
        }

        @Override
        public String getAdapterVersion() {
            return "1";
        }

        @Override
        public void init(ADSuyiPlatform platform, ADSuyiAdapterIniterExtParams extParams) {
        }

        @Override
        public boolean inited() {
            return true;
        }

        @Override
        public ADSuyiAdapterLoader getSuyiAdapterLoader(String adType) {
            return new ADSuyiAdapterLoader<Object, ADSuyiAdListener<?>>() {
                @Override
                public void loadAd(Object ad, ADSuyiAdapterParams params, ADSuyiAdListener<?> listener) {
                    requested.add(params.getPlatformPosId().getPlatformPosId());
                    listener.onAdFailed(new ADSuyiError(-1, "no fill"));
                }

                @Override
                public void onResumed() {
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void release() {
                }
            };
        }
    }

    private static final class FailureListener implements ADSuyiSplashAdListener {
        private final List<String> errors;

        FailureListener(List<String> errors) {
            this.errors = errors;
        }

        @Override
        public void onAdFailed(ADSuyiError error) {
            // read here: the loader releases the error once the callback returns
            errors.add(error.toString());
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onAdSkip(ADSuyiAdInfo adInfo) {
        }

        @Override
        public void onAdReceive(ADSuyiAdInfo adInfo) {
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
    }
}
