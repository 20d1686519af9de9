package com.kwad.sdk.contentalliance.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.detail.photo.related.RelatedVideoFragment;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.RelatedFeedLoader;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.KuaishouArea;

/** The related grid of a photo and the related feed its tap opens, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class RelatedVideosTest {
    private static final long PHOTO_ID = 4300L;
    private AdTemplate source;

    @Before
    public void start() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        HomeCacheManager.clearCachedTemplates();
        source = new AdTemplate();
        source.realShowType = 1;
        source.photoInfo.baseInfo.photoId = PHOTO_ID;
        source.mAdScene = new SceneImpl();
        source.mAdScene.posId = KuaishouArea.CONTENT_POSITION;
        source.mAdScene.entryScene = KuaishouArea.CONTENT_POSITION;
    }

    /** A tap's list waits for the feed it opens; the feeds of the tests after this one are not it. */
    @After
    public void end() {
        HomeCacheManager.clearCachedTemplates();
    }

    @Test
    public void theGridShowsTheRelatedCoversAndATapOpensTheRelatedFeedAtTheTappedVideo() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, RelatedVideoFragment.newInstance(source)).commitNow();
        final RecyclerView grid = activity.findViewById(R.id.ksad_related_video_list);
        StandInApp.waitFor(() -> grid.getAdapter().getItemCount() == KuaishouArea.RELATED_PAGE && grid.getChildCount() > 1);

        final ImageView cover = grid.getChildAt(1).findViewById(R.id.ksad_related_video_cover);
        // the cover from the file host, cropped to the card, in place of the placeholder
        final int placeholderWidth = activity.getResources().getDrawable(R.drawable.ksad_realted_video_cover_bg).getIntrinsicWidth();
        StandInApp.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && cover.getDrawable().getIntrinsicWidth() != placeholderWidth);

        ShadowLog.clear();
        // a tap a second after any other (an earlier test's tap counts, as the clock starts again)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RelatedVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        RelatedVideoDetailParam param = (RelatedVideoDetailParam) started.getSerializableExtra(RelatedVideoDetailLauncher.KEY_PARAM);
        assertEquals(1, param.mSelectedPosition);
        assertEquals(String.valueOf(PHOTO_ID), param.mSourcePhotoId);
        assertEquals(KuaishouArea.CONTENT_POSITION, param.mEntryScene);
        // the related feed takes the grid's list, and the selected position is the tapped video in it
        List<AdTemplate> handedOn = HomeCacheManager.getCachedTemplates();
        assertEquals(PHOTO_ID * 100 + 2, AdTemplateUtils.getId(handedOn.get(param.mSelectedPosition)));
        assertTrue("no click reported", reported("item click " + (PHOTO_ID * 100 + 2)));

        // the related feed opens on the grid's list at the tapped video, and pages on after it
        FragmentActivity feed = Robolectric.buildActivity(RelatedVideoDetailActivity.class, started).setup().get();
        final SlidePlayViewPager pager = ((HomeFragment) feed.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getViewPager();
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1
                && pager.getAdapter().getCount() >= KuaishouArea.RELATED_PAGE);
        assertEquals(PHOTO_ID * 100 + 2, AdTemplateUtils.getId(pager.getAdapter().getTemplate(1)));
        pager.setCurrentItem(KuaishouArea.RELATED_PAGE - 1, false);
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == KuaishouArea.RELATED_VIDEOS);
    }

    private static boolean reported(String report) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (String.valueOf(item.msg).contains(report)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRelatedFeedStartsWithTheGridsListAndPagesOnFromItsCursorToTheEnd() throws Exception {
        RelatedVideoDetailParam param = new RelatedVideoDetailParam();
        param.mSourcePhotoId = String.valueOf(PHOTO_ID);
        RelatedFeedLoader grid = new RelatedFeedLoader(source.mAdScene, param);
        load(grid, true);
        HomeCacheManager.setCachedTemplates(grid.getData());

        RelatedFeedLoader feed = new RelatedFeedLoader(source.mAdScene, param);
        load(feed, true);
        assertEquals(KuaishouArea.RELATED_PAGE, feed.getData().size());
        assertFalse(HomeCacheManager.hasCachedTemplates());
        load(feed, false);
        assertEquals(KuaishouArea.RELATED_VIDEOS, feed.getData().size());
        assertEquals(PHOTO_ID * 100 + KuaishouArea.RELATED_VIDEOS, AdTemplateUtils.getId(feed.getData().get(KuaishouArea.RELATED_VIDEOS - 1)));
        // past the last related video an empty page ends the feed, and asking again answers no more data
        load(feed, false);
        assertFalse(feed.hasMore());
        assertEquals(Integer.valueOf(ErrorCode.NO_MORE_DATA.code), load(feed, false));
    }

    /** Loads a page and waits for its end; answers the error code, or null. */
    private static Integer load(RelatedFeedLoader loader, boolean refresh) throws Exception {
        final List<Integer> ends = new ArrayList<>();
        HomeDataListener listener = new HomeDataListener() {
            @Override
            public void onLoadFinished(boolean hasError, int count) {
                ends.add(null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ends.add(errorCode);
            }
        };
        loader.addDataHandler(listener);
        loader.loadData(refresh, false, refresh ? 0 : 2);
        StandInApp.waitFor(() -> !ends.isEmpty());
        loader.removeDataHandler(listener);
        assertNotNull(loader.getData());
        return ends.get(0);
    }
}
