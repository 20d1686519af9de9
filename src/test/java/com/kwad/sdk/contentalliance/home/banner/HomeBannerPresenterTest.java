package com.kwad.sdk.contentalliance.home.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.home.download.HomeDownloadManager;

import dorvidor.app.pureweather.StandInApp;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The feed page's app banner: an app that an ad installed is offered when its config says, and for as long. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeBannerPresenterTest {
    private View page;
    private HomeDelegate delegate;
    private HomeBannerPresenter presenter;

    @Before
    public void openTheFeedPage() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SdkConfigManager.ConfigItems.HOME_BANNER.parseJson(new JSONObject()
                .put("homeBannerConfig", new JSONObject().put("showDelay", 3000).put("hideDelay", 6000)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = LayoutInflater.from(activity).inflate(R.layout.ksad_content_alliance_home_fragment, null);
        delegate = new HomeDelegate();
        presenter = new HomeBannerPresenter();
        presenter.create(page);
    }

    /** An ad downloaded the app of packageName, and it is installed now (each test has its own: the banner offers an app once). */
    private static void installAnAdsApp(String packageName) {
        AdTemplate ad = new AdTemplate();
        ad.realShowType = 2;
        AdInfo adInfo = new AdInfo();
        adInfo.adBaseInfo.adOperationType = 1;
        adInfo.adBaseInfo.appName = "Stand-in Game";
        adInfo.adBaseInfo.appPackageName = packageName;
        adInfo.adConversionInfo.appDownloadUrl = StandInApp.server.url() + "cdn/" + packageName + ".apk";
        ad.adInfoList.add(adInfo);
        DownloadParamsCache.getInstance().putAdTemplate(packageName, ad);
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @Test
    public void theBannerComesInAndGoesAtItsConfiguredTimes() throws Exception {
        installAnAdsApp("com.standin.game");
        presenter.bind(delegate);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(page.findViewById(R.id.ksad_home_banner_ad_content));

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandInApp.waitFor(() -> delegate.homePageState.bannerShowing);
        TextView content = page.findViewById(R.id.ksad_home_banner_ad_content);
        assertEquals("打开Stand-in Game", content.getText().toString());
        View banner = (View) content.getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());

        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        StandInApp.waitFor(() -> !delegate.homePageState.bannerShowing);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        presenter.unbind();
    }

    @Test
    public void noBannerWhileThePageHasItOff() throws Exception {
        installAnAdsApp("com.standin.puzzle");
        delegate.homePageState.bannerEnabled = false;
        presenter.bind(delegate);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        StandInApp.waitFor(() -> HomeDownloadManager.getInstance().isBannerShown());
        assertNull(page.findViewById(R.id.ksad_home_banner_ad_content));
        assertFalse(delegate.homePageState.bannerShowing);
        presenter.unbind();
    }
}
