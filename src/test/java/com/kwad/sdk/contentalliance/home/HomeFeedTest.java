package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The content feed's data: its pages from the stand-in, more at the end, a pull refresh. */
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
            public void onDataChanged(boolean append, int pageIndex, int requestType, int count) {
                pages.add((append ? "append " : "replace ") + pageIndex);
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
        assertEquals("[append 0, append 1, replace 0]", pages.toString());
    }

    private static List<String> titles(List<AdTemplate> templates) {
        List<String> titles = new ArrayList<>();
        for (AdTemplate template : templates) {
            titles.add(template.adInfoList.get(0).adBaseInfo.adDescription);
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
