package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.contentalliance.refreshview.RefreshHeader;
import com.kwad.sdk.contentalliance.refreshview.RefreshLayout;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshHeader;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The content feed: its pages from the stand-in, more at the end, a pull refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeFeedTest {

    @Test
    public void theFeedPagesOnAndAPullRefreshStartsOver() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        HomeDataManager data = new DataSourceHolder(new SceneTemplateLoader(scene));
        List<String> pages = new ArrayList<>();
        data.addListener(new HomeDataListener() {
            @Override
            public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
                pages.add((append ? "append " : "replace ") + count);
            }
        });
        int given = KuaishouArea.feedPagesGiven(scene.posId);

        data.load(0);
        StandInApp.waitFor(() -> pages.size() == 1);
        assertEquals(titles(given * 3 + 1, 3), titles(data.getItems()));

        data.loadMore();
        StandInApp.waitFor(() -> pages.size() == 2);
        assertEquals(given + 2, KuaishouArea.feedPagesGiven(scene.posId));
        assertEquals(titles(given * 3 + 1, 6), titles(data.getItems()));

        data.load(1);
        StandInApp.waitFor(() -> pages.size() == 3);
        assertEquals(titles(given * 3 + 7, 3), titles(data.getItems()));
        int page = 3 + KuaishouArea.FEED_PHOTOS;
        assertEquals("[append " + page + ", append " + 2 * page + ", replace " + page + "]", pages.toString());
    }

    @Test
    public void onlyAPullPastTheRefreshDistanceRefreshes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.ksad_content_alliance_home_fragment, null);
        KsAdHotRefreshView refreshView = page.findViewById(R.id.ksad_refresh_layout);
        int[] refreshes = {0};
        refreshView.setOnRefreshListener(() -> refreshes[0]++);
        float distance = ViewUtils.dip2px(activity, 60f);

        pull(refreshView, distance);
        assertEquals(0, refreshes[0]);
        assertFalse(refreshView.isRefreshing());

        pull(refreshView, distance * 2 + 10);
        assertEquals(1, refreshes[0]);
        assertTrue(refreshView.isRefreshing());
        // a pull while the refresh runs is not another one
        pull(refreshView, distance * 3);
        assertEquals(1, refreshes[0]);
        refreshView.setRefreshing(false);
        assertFalse(refreshView.isRefreshing());
    }

    @Test
    public void aDragDownOverContentThatCanScrollUpIsNotTakenForAPull() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View content = new View(activity) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0;
            }
        };
        RefreshLayout layout = new RefreshLayout(activity, null) {
            @Override
            protected View createRefreshContent(AttributeSet attrs) {
                return content;
            }

            @Override
            protected RefreshHeader createRefreshHeader() {
                return new ShootRefreshHeader(getContext());
            }

            @Override
            protected void initView(AttributeSet attrs) {
            }
        };
        long time = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 300, 0)));
    }

    private static void pull(KsAdHotRefreshView refreshView, float distance) {
        long time = SystemClock.uptimeMillis();
        refreshView.dispatchTouch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refreshView.dispatchTouch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
        refreshView.dispatchTouch(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    private static List<String> titles(List<AdTemplate> templates) {
        List<String> titles = new ArrayList<>();
        for (AdTemplate template : templates) {
            // the ads' titles; the photos after them have none
            if (!AdTemplateUtils.isPhotoTemplate(template)) {
                titles.add(template.adInfoList.get(0).adBaseInfo.adDescription);
            }
        }
        assertFalse(titles.isEmpty());
        return titles;
    }

    private static List<String> titles(int first, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            titles.add(KuaishouArea.titleOf(KuaishouArea.CONTENT_POSITION, i));
        }
        return titles;
    }
}
