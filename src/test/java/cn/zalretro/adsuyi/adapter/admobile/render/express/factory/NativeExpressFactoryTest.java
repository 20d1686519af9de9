package cn.zalretro.adsuyi.adapter.admobile.render.express.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.common.model.DgCo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.nativead.NativeExpressAdapter;
import cn.zalretro.adsuyi.adapter.admobile.render.express.params.ExpressParams;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.nativead.NativeAdImpl;

/**
 * The express renderer lays out an admobile ad (made the way the library's parser makes one) in the app's
 * container, and a tap on it is the ad's click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressFactoryTest {

    @Test
    public void anAdsTitleAndImageAreLaidOutAndATapIsItsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmAdConfig.getInstance().init(activity, null, null, new DgCo(false, false));
        List<String> none = Collections.emptyList();
        NativeAdImpl ad = new NativeAdImpl("http://127.0.0.1:9/image.png", "http://127.0.0.1:9/landing", none, none,
                "express-1", "com.example.weather", none, none, none, none, "Weather Pro", none, none, false, "", "", 0);
        List<String> events = new ArrayList<>();
        NativeExpressAdapter adapter = new NativeExpressAdapter("adm-pos-1", false,
                new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(720)).build(), null);
        adapter.setAdapterAdInfo(ad);
        adapter.setAdListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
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
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(720, 1280));

        View adView = adapter.getNativeExpressAdView(container);
        ADSuyiViewUtil.addAdViewToAdContainer(container, adView);
        adapter.render(container);
        ShadowLooper.idleMainLooper();

        TextView title = find(adView, TextView.class, "Weather Pro");
        ImageView image = find(adView, ImageView.class, null);
        assertNotNull(title);
        assertNotNull(image);
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
        assertEquals(720, image.getWidth());
        assertEquals(720 * 9 / 16, image.getHeight());

        adView.performClick();
        assertEquals("click", events.get(events.size() - 1));
    }

    @Test
    public void aSmallImageStyleWithoutAWidthLeavesTheTextsTheirRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmAdConfig.getInstance().init(activity, null, null, new DgCo(false, false));
        List<String> none = Collections.emptyList();
        NativeAdImpl ad = new NativeAdImpl("http://127.0.0.1:9/image.png", "http://127.0.0.1:9/landing", none, none,
                "express-2", "com.example.weather", none, none, none, none, "Weather Pro", none, none, false, "", "", 0);
        NativeExpressAdapter adapter = new NativeExpressAdapter("adm-pos-1", false,
                new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(0)).build(), null);
        adapter.setAdapterAdInfo(ad);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(720, 1280));

        View adView = NativeExpressFactory.create(container, 2, new ExpressParams.Builder().build(), adapter).getView();
        container.addView(adView);
        ShadowLooper.idleMainLooper();

        TextView title = find(adView, TextView.class, "Weather Pro");
        ImageView image = find(adView, ImageView.class, null);
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertTrue(image.getWidth() > 0 && image.getWidth() < title.getWidth());
    }

    @Test
    public void defaultParamsGiveTheDescriptionAndTitleAVisibleTextSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmAdConfig.getInstance().init(activity, null, null, new DgCo(false, false));
        List<String> none = Collections.emptyList();
        NativeAdImpl ad = new NativeAdImpl("http://127.0.0.1:9/image.png", "http://127.0.0.1:9/landing", none, none,
                "express-3", "com.example.weather", none, none, none, none, "Weather Pro", none, none, false, "", "", 0);
        NativeExpressAdapter adapter = new NativeExpressAdapter("adm-pos-1", false,
                new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(720)).build(), null);
        adapter.setAdapterAdInfo(ad);
        FrameLayout container = new FrameLayout(activity);

        ViewGroup adView = (ViewGroup) NativeExpressFactory.create(container, 0, new ExpressParams.Builder().build(), adapter).getView();

        assertTrue("description text size", ((TextView) adView.getChildAt(1)).getTextSize() > 0);
        assertTrue("title text size", find(adView, TextView.class, "Weather Pro").getTextSize() > 0);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
