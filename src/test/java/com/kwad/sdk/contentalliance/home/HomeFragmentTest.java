package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.adapter.ksad.activity.ADSuyiSubAdSimpleActivity;
import cn.zalretro.adsuyi.adapter.ksad.util.ActivityLauncher;
import cn.zalretro.adsuyi.adapter.kuaishou.R;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowFragment;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.trends.TrendsActivity;
import com.kwad.sdk.utils.ViewUtils;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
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
 * The content page as the host opens it: the aggregator's content activity places the page's fragment
 * (HomeFragment), which loads its feed from the stand-in, asks for the next page at its end, starts over
 * on a pull and shows the host's added item at the place a page marks for it; on a photo, a drag slides its
 * author's panel in and out, and its trend entry opens the trend's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeFragmentTest {
    /** A feed page: the stand-in's three ads, then its photos. */
    private static final int PAGE = 3 + KuaishouArea.FEED_PHOTOS;
    private ActivityController<ADSuyiSubAdSimpleActivity> controller;
    /** The feed pages the stand-in gave before this test's feed opened. */
    private int given;

    @Before
    public void openTheContentActivity() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.LaunchParams launchParams = new ActivityLauncher.LaunchParams();
        launchParams.activity = caller;
        launchParams.targetClass = ADSuyiSubAdSimpleActivity.class;
        launchParams.id = KuaishouArea.CONTENT_POSITION;
        ActivityLauncher.launch(7, launchParams);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        given = KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION);
        controller = Robolectric.buildActivity(ADSuyiSubAdSimpleActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFeedShowsTheStandInsPagesAsksForMoreAtTheEndAndStartsOverOnAPull() throws Exception {
        SlidePlayViewPager pager = homeFragment().getViewPager();
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == PAGE);
        assertEquals(given + 1, KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION));
        assertEquals(titles(given * 3 + 1, 1), shownTitles(pager));

        pager.setCurrentItem(PAGE - 1, false);
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == 2 * PAGE);
        assertEquals(given + 2, KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION));

        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        pull(pager, ViewUtils.dip2px(pager.getContext(), 60f) * 2 + 10);
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == PAGE);
        assertEquals(given + 3, KuaishouArea.feedPagesGiven(KuaishouArea.CONTENT_POSITION));
        assertEquals(titles(given * 3 + 7, 1), shownTitles(pager));
    }

    @Test
    public void theHostsAddButtonGivesTheFeedItsItemAndThePagesMarkedPlaceShowsIt() throws Exception {
        SlidePlayViewPager pager = homeFragment().getViewPager();
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == PAGE);
        controller.get().findViewById(R.id.adsuyi_ksad_demo_testAdd).performClick();

        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        List<View> hostPages = new ArrayList<>();
        for (Fragment page : homeFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof SubShowFragment) {
                hostPages.add(page.getView());
            }
        }
        assertEquals(1, hostPages.size());
        assertEquals(pager.getScrollY(), hostPages.get(0).getTop());
        assertTrue(((ViewGroup) hostPages.get(0)).getChildAt(0) instanceof TextView);
    }

    @Test
    public void theSystemRecreatesTheFeedWithItsScene() throws Exception {
        StandInApp.waitFor(() -> homeFragment().getViewPager().getAdapter() != null);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        StandInApp.waitFor(() -> homeFragment().getViewPager().getAdapter() != null
                && homeFragment().getViewPager().getAdapter().getCount() == PAGE);
        assertEquals(KuaishouArea.CONTENT_POSITION, homeFragment().getScene().getPosId());
    }

    @Test
    public void aDragOnAPhotoShowsItsAuthorsPanelAndThePhotosTrendEntryOpensItsTrend() throws Exception {
        SlidePlayViewPager pager = homeFragment().getViewPager();
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == PAGE);
        // the page's first photo, by the author of its number
        int photo = given * KuaishouArea.FEED_PHOTOS + 1;
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = homeFragment().getView();
        View panel = root.findViewById(com.kwad.sdk.R.id.ksad_home_profile_layout);
        assertFalse(panel.getGlobalVisibleRect(new Rect()));

        // the panel comes in as far as the finger goes at each move; let go past half its width, it opens
        assertFollows(drag(root, root.getWidth() - 10, -panel.getWidth() * 2 / 3, panel), panel.getWidth());
        TextView name = root.findViewById(com.kwad.sdk.R.id.ksad_home_profile_author_name);
        StandInApp.waitFor(() -> name.getText().length() > 0);
        assertEquals(KuaishouArea.authorNameOf(photo), name.getText().toString());
        RecyclerView videos = root.findViewById(com.kwad.sdk.R.id.ksad_home_profile_recycler_view);
        StandInApp.waitFor(() -> videos.getChildCount() > 0);
        assertTrue(panel.isShown());
        Rect shown = new Rect();
        assertTrue(panel.getGlobalVisibleRect(shown));
        assertEquals(panel.getWidth(), shown.width());

        // while it is open, the pager goes through the author's videos
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(KuaishouArea.authorNameOf(photo),
                ((TextView) shownPage(pager).findViewById(com.kwad.sdk.R.id.ksad_ad_author_name)).getText().toString());

        // a drag back over the shrunk feed closes it: out of sight, and the feed is the feed's own again
        assertFollows(drag(root, root.getWidth() - panel.getWidth() - 10, panel.getWidth() * 2 / 3, panel), 0);
        assertFalse(panel.getGlobalVisibleRect(new Rect()));
        assertEquals(0, pager.getSourceType());

        // the next photo is on a trend: its entry opens the trend's page
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shownPage(pager).findViewById(com.kwad.sdk.R.id.ksad_photo_hot_enter_container).performClick();
        Intent started = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        Activity trendsPage = Robolectric.buildActivity(TrendsActivity.class, started).setup().get();
        TextView title = trendsPage.findViewById(com.kwad.sdk.R.id.ksad_trends_feed_title);
        assertEquals(KuaishouArea.trendNameOf(KuaishouArea.trendOfPhoto(photo + 1)), title.getText().toString());
    }

    private HomeFragment homeFragment() {
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.adsuyi_ksad_container)
                .getChildFragmentManager().findFragmentById(R.id.adsuyi_ksad_fragment_container);
        assertTrue(String.valueOf(fragment), fragment instanceof HomeFragment);
        return (HomeFragment) fragment;
    }

    /** The captions of the item pages the pager holds now, from its current one on. */
    private static List<String> shownTitles(SlidePlayViewPager pager) {
        List<String> titles = new ArrayList<>();
        titles.add(((TextView) shownPage(pager).findViewById(com.kwad.sdk.R.id.ksad_ad_desc)).getText().toString());
        return titles;
    }

    /** The item page the pager shows now. */
    private static View shownPage(SlidePlayViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.getTop() == pager.getScrollY()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * A sideways drag by distance px from x across the middle of the view in six moves, as a finger makes
     * it; gives, for each move, the finger's distance so far and where the panel stood after it.
     */
    private static List<float[]> drag(View view, float x, float distance, View panel) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        List<float[]> moves = new ArrayList<>();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int move = 1; move <= 6; move++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * move, MotionEvent.ACTION_MOVE, x + distance * move / 6, y, 0));
            ShadowLooper.idleMainLooper();
            moves.add(new float[] {distance * move / 6, panel.getTranslationX()});
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + distance, y, 0));
        ShadowLooper.idleMainLooper();
        return moves;
    }

    /**
     * The panel, from start, went with the finger: from the second move on (the first one may only tell
     * the drag from a tap) it stood as far from start as the finger had gone, move by move.
     */
    private static void assertFollows(List<float[]> moves, float start) {
        for (int move = 1; move < moves.size(); move++) {
            assertEquals("move " + (move + 1), start + moves.get(move)[0], moves.get(move)[1], 1f);
        }
    }

    private static void pull(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    private static List<String> titles(int first, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            titles.add(KuaishouArea.titleOf(KuaishouArea.CONTENT_POSITION, i));
        }
        return titles;
    }
}
