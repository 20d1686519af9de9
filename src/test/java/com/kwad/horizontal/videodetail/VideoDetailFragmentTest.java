package com.kwad.horizontal.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.detail.DetailComponent;
import com.kwad.horizontal.detail.HorizontalFeedParam;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.JsBridge;

import dorvidor.app.pureweather.StandInApp;

import java.util.Map;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.KuaishouArea;

/** The landscape video page, opened with its template as its launcher does: it plays the video and shows the end card at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class VideoDetailFragmentTest {
    private static final int DURATION = 15000;
    private String videoUrl;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        videoUrl = StandInApp.server.url() + "cdn/landscape.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private View open() {
        AdTemplate photo = new AdTemplate();
        photo.realShowType = 1;
        photo.photoInfo.baseInfo.photoId = 7001;
        photo.photoInfo.videoInfo.videoUrl = videoUrl;
        photo.photoInfo.videoInfo.duration = DURATION;
        photo.photoInfo.videoInfo.width = 1280;
        photo.photoInfo.videoInfo.height = 720;
        HorizontalFeedParam param = new HorizontalFeedParam();
        param.mAdTemplate = photo;
        KsScene scene = new KsScene.Builder(KuaishouArea.HORIZONTAL_POSITION).build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoDetailFragment.newInstance(scene, param)).commitNow();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.ksad_horizontal_video_container);
    }

    private static MediaPlayer player(View page) {
        return ReflectionHelpers.getField(page.findViewById(R.id.ksad_horizontal_video_player), "mediaPlayer");
    }

    @Test
    public void onWifiTheVideoPlaysFromTheFileHostAndTheEndCardShowsAtItsEnd() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        View page = open();
        MediaPlayer player = player(page);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(videoUrl), shadowOf(player).getDataSource());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_horizontal_video_first_frame).getVisibility());

        // near its end the page asks for the end card's ad and loads its card, hidden
        WebView card = page.findViewById(R.id.ksad_horizontal_play_end_web_card);
        ShadowLooper.idleMainLooper(DURATION - 4000, TimeUnit.MILLISECONDS);
        StandInApp.waitFor(() -> shadowOf(card).getLastLoadedUrl() != null);
        assertTrue(shadowOf(card).getLastLoadedUrl().endsWith("/cdn/patch1.html"));
        assertEquals(View.INVISIBLE, card.getVisibility());
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(card), "javascriptInterfaces");
        BridgeRequest ready = new BridgeRequest();
        ready.handlerName = "pageStatus";
        ready.params = "{\"status\":1}";
        ((JsBridge) exposed.values().iterator().next()).callAdBridge(ready.toJson().toString());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_horizontal_detail_video_replay_btn).getVisibility());
    }

    @Test
    public void onMobileDataTheVideoWaitsForTheUsersYesOnceAProcess() {
        network(ConnectivityManager.TYPE_MOBILE);
        View page = open();
        assertEquals(null, player(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_horizontal_video_center_play).getVisibility());

        // a tap on the cover asks first; the yes plays the video
        page.findViewById(R.id.ksad_horizontal_video_first_frame).performClick();
        View prompt = page.findViewById(R.id.ksad_horizontal_detail_video_error_layout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(null, player(page));
        page.findViewById(R.id.ksad_horizontal_detail_video_error_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(player(page).isPlaying());

        // the next landscape page plays at once
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        assertTrue(player(open()).isPlaying());
    }

    @Test
    public void aTapOnARelatedVideoPlaysItInThePage() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        View page = open();
        RecyclerView related = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.ksad_horizontal_video_related_fragment_container)).getChildAt(0);
        StandInApp.waitFor(() -> related.getChildCount() > 0);
        String relatedUrl = StandInApp.server.url() + "cdn/related1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(relatedUrl), new ShadowMediaPlayer.MediaInfo(DURATION, 0));

        long asked = relatedRequests();
        related.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(DataSource.toDataSource(relatedUrl), shadowOf(player(page)).getDataSource());
        assertTrue(player(page).isPlaying());
        // the list under it now holds the related videos of the one it plays
        StandInApp.waitFor(() -> relatedRequests() > asked && related.getChildCount() > 0);
    }

    @Test
    public void theEndCardAskedForTheVideoLeftIsNotShownForTheNextOne() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        View page = open();
        RecyclerView related = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.ksad_horizontal_video_related_fragment_container)).getChildAt(0);
        StandInApp.waitFor(() -> related.getChildCount() > 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandInApp.server.url() + "cdn/related1.mp4"), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        DetailComponent shared = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(android.R.id.content), "detailComponent");
        long asked = adRequests();

        // near its end the page asks for the end card's ad; the user taps a related video before the answer comes
        while (!shared.patchAdRequested) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        related.getChildAt(0).performClick();
        WebView card = page.findViewById(R.id.ksad_horizontal_play_end_web_card);
        ShadowLooper.idleMainLooper(DURATION - 4000, TimeUnit.MILLISECONDS);
        StandInApp.waitFor(() -> shadowOf(card).getLastLoadedUrl() != null);
        // the card shown is the one asked for near the end of the video now playing
        assertEquals(asked + 2, adRequests());
    }

    private static long adRequests() {
        return StandInApp.server.requests().stream().filter(r -> r.path.equals("/ksad/ad")).count();
    }

    @Test
    public void theSystemRecreatesThePageWithItsRelatedList() {
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        open();
        controller.recreate();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        VideoDetailFragment page = (VideoDetailFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, ((ViewGroup) page.getView().findViewById(R.id.ksad_horizontal_video_related_fragment_container)).getChildCount());
    }

    private static long relatedRequests() {
        return StandInApp.server.requests().stream().filter(r -> r.path.equals("/ksad/photo/related")).count();
    }
}
