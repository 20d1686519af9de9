package cn.zalretro.adsuyi.adapter.admobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evromex.common.model.DgCo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.loader.InnerNoticeAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.SplashAdLoader;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.nativead.NativeAdImpl;

/**
 * An ad the admobile library answers with (made the way its parser makes one), as the adapter's loaders show it:
 * the splash in its container with a countdown, the in-app notice over the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobileAdScreensTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private NativeAdImpl ad;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmAdConfig.getInstance().init(activity, null, null, new DgCo(false, false));
        List<String> none = Collections.emptyList();
        ad = new NativeAdImpl("http://127.0.0.1:9/image.png", "http://127.0.0.1:9/landing", none, none, "screen-1",
                "com.example.weather", none, none, none, none, "Weather Pro", none, none, false, "", "", 0);
    }

    @Test
    public void splashShowsTheAdCountsDownAndASkipClosesIt() {
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame, new ViewGroup.LayoutParams(720, 1280));
        ADSuyiSplashAdContainer container = new ADSuyiSplashAdContainer(activity);
        frame.addView(container);

        new SplashAdLoader(container, true, "adm-pos-1", true, true, "adm-app-1", new ADSuyiSplashAdListener() {
            @Override
            public void onADTick(long millisUntilFinished) {
                events.add("tick");
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                events.add("skip");
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                events.add("receive");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                events.add("expose");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                events.add("close");
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                events.add("failed");
            }
        }).onSuccess(ad);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals("receive", events.get(0));
        assertTrue(events.toString(), events.contains("expose") && events.contains("tick"));
        TextView skip = (TextView) container.getChildAt(1);
        skip.performClick();
        assertEquals(events.toString(), "close", events.get(events.size() - 1));
        assertEquals("skip", events.get(events.size() - 2));
    }

    @Test
    public void noticeShowsOverTheActivityAndClosingItIsASkip() {
        ADSuyiInnerNoticeAdInfo notice = loadNotice();
        assertNotNull(notice);

        ADSuyiAdUtil.showInnerNoticeAdConvenient(activity, notice, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView close = find(dialog.getWindow().getDecorView(), "×");
        assertNotNull(find(dialog.getWindow().getDecorView(), "Weather Pro"));
        assertTrue(events.contains("expose"));
        close.performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList("skip", "close"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void theBackKeyClosesTheNoticeAsASkipAndNoLaterAutoClose() {
        ADSuyiAdUtil.showInnerNoticeAdConvenient(activity, loadNotice(), false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList("expose", "skip", "close"), events);
    }

    private ADSuyiInnerNoticeAdInfo loadNotice() {
        ADSuyiInnerNoticeAdInfo[] received = new ADSuyiInnerNoticeAdInfo[1];
        new InnerNoticeAdLoader("adm-pos-2", true, true, "adm-app-1", new ADSuyiInnerNoticeAdListener() {
            @Override
            public void onAdReady(ADSuyiInnerNoticeAdInfo adInfo) {
                received[0] = adInfo;
            }

            @Override
            public void onAdSkip(ADSuyiInnerNoticeAdInfo adInfo) {
                events.add("skip");
            }

            @Override
            public void onAdReceive(ADSuyiInnerNoticeAdInfo adInfo) {
            }

            @Override
            public void onAdExpose(ADSuyiInnerNoticeAdInfo adInfo) {
                events.add("expose");
            }

            @Override
            public void onAdClick(ADSuyiInnerNoticeAdInfo adInfo) {
            }

            @Override
            public void onAdClose(ADSuyiInnerNoticeAdInfo adInfo) {
                events.add("close");
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
            }
        }).onSuccess(ad);
        return received[0];
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
