package com.kwad.sdk.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.widget.recycler.BaseRecyclerAdapter;

import dorvidor.app.pureweather.StandInApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.KuaishouArea;

/** The feed page: its items from the stand-in, their page views as the list scrolls, an ad's download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class FeedPageTest {
    private ActivityController<FragmentActivity> controller;
    private RecyclerView list;
    private BaseRecyclerAdapter<AdTemplate, ?> adapter;

    @Before
    public void openTheFeedPage() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.FEED_PAGE_POSITION;
        Fragment fragment = KsAdSDK.getLoadManager().loadFeedPage(scene).getFragment();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.ksad_feed_list);
        StandInApp.waitFor(() -> list.getChildCount() > 0);
        adapter = (BaseRecyclerAdapter<AdTemplate, ?>) list.getAdapter();
    }

    @Test
    public void anItemShowsItsAuthorAndTextAndReportsItsPageViewWhenScrolledIntoView() {
        AdInfo first = adapter.getItem(0).adInfoList.get(0);
        View item = list.getChildAt(0);
        assertEquals(first.adBaseInfo.appName,
                ((TextView) item.findViewById(R.id.ksad_feed_item_author_name)).getText().toString());
        assertEquals(first.adBaseInfo.adDescription,
                ((TextView) item.findViewById(R.id.ksad_feed_item_photo_desc)).getText().toString());

        int last = adapter.getItemCount() - 1;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(adapter.getItem(0).mPvReported);
        assertFalse(adapter.getItem(last).mPvReported);

        list.scrollBy(0, list.getHeight() * 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(adapter.getItem(last).mPvReported);
    }

    @Test
    public void anItemScrolledIntoViewWhileThePageIsPausedReportsNoPageView() {
        int last = adapter.getItemCount() - 1;
        controller.pause();
        list.scrollBy(0, list.getHeight() * 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(adapter.getItem(last).mPvReported);
    }

    @Test
    public void theButtonOfAnAppAdStartsItsDownloadFromTheFileHost() throws Exception {
        AdInfo first = adapter.getItem(0).adInfoList.get(0);
        String path = "/cdn/" + first.adConversionInfo.appDownloadUrl.replaceAll(".*/", "");
        list.getChildAt(0).findViewById(R.id.ksad_ad_convert_btn).performClick();

        assertEquals(DownloadStatusManager.STATUS_STARTED, first.status);
        StandInApp.waitFor(() -> StandInApp.server.requests().stream().anyMatch(r -> r.path.equals(path)));
        // the download engine runs one download at a time: this one goes, for the next test's
        DownloadTaskManager.getInstance().cancel(first.downloadId);
    }

    @Test
    public void theDownloadPageClosedHearsNoMoreOfTheCardsDownload() {
        AdTemplate template = adapter.getItem(0);
        AdDownloadHelper helper = new AdDownloadHelper(template);
        FeedDownloadActivityProxy.launch(controller.get(), template, helper);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<FeedDownloadActivityProxy> page = Robolectric.buildActivity(FeedDownloadActivityProxy.class, intent).setup();
        TextView button = page.get().findViewById(R.id.ksad_app_download_btn);
        String idle = button.getText().toString();
        page.pause().stop().destroy();

        helper.startDownload();
        DownloadTaskManager.getInstance().cancel(template.adInfoList.get(0).downloadId);
        assertEquals(idle, button.getText().toString());
    }
}
