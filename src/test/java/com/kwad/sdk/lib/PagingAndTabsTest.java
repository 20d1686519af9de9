package com.kwad.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.lib.paging.PagedDataSource;
import com.kwad.sdk.lib.paging.PagedPresenter;
import com.kwad.sdk.lib.tabs.BaseTabFragment;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingAndTabsTest {

    /** A page of names, or an error code when error is set. */
    static class NamePage extends BaseResultData {
        List<String> names;
        int error;
    }

    /** Pages handed out in turn by requests that answer at once. */
    static class NamePresenter extends PagedPresenter<String, NamePage> {
        final List<NamePage> pages = new ArrayList<>();

        @Override
        protected JsonRequest<NetworkRequest, NamePage> createRequest() {
            final NamePage page = pages.remove(0);
            return new JsonRequest<NetworkRequest, NamePage>() {
                @Override
                public void request(RequestCallback<NetworkRequest, NamePage> callback) {
                    if (page.error != 0) {
                        callback.onError(null, page.error, "failed");
                    } else {
                        callback.onSuccess(null, page);
                    }
                }
            };
        }

        @Override
        protected List<String> parseItems(NamePage page, boolean fromCache) {
            return page.names;
        }
    }

    private static NamePage page(String... names) {
        NamePage page = new NamePage();
        page.names = Arrays.asList(names);
        return page;
    }

    @Test
    public void pagesAppendARefreshStartsOverAndAnErrorLeavesTheListForARetry() {
        NamePresenter presenter = new NamePresenter();
        final List<String> events = new ArrayList<>();
        presenter.registerListener(new PagedDataSource.LoadListener() {
            @Override
            public void onStartLoading(boolean firstPage, boolean fromCache) {
                events.add("start " + firstPage);
            }

            @Override
            public void onFinishLoading(boolean firstPage, boolean fromCache) {
                events.add("finish " + firstPage);
            }

            @Override
            public void onError(boolean firstPage, int errorCode, String errorMsg) {
                events.add("error " + firstPage + " " + errorCode);
            }

            @Override
            public void onCancelled() {
            }
        });
        NamePage failed = new NamePage();
        failed.error = 40001;
        presenter.pages.addAll(Arrays.asList(page("a", "b"), page("c"), failed, page("d"), page("x")));

        presenter.load();
        assertTrue(events.isEmpty());
        presenter.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        presenter.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), presenter.getItems());

        presenter.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), presenter.getItems());
        assertTrue(presenter.hasMore());
        presenter.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c", "d"), presenter.getItems());

        presenter.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("x"), presenter.getItems());
        assertEquals(Arrays.asList("start true", "finish true", "start false", "finish false", "start false",
                "error false 40001", "start false", "finish false", "start true", "finish true"), events);
    }

    public static class PageFragment extends Fragment {
    }

    /** Two tabs over a pager, laid out in code. */
    public static class TwoTabFragment extends BaseTabFragment {
        private final int stripId = View.generateViewId();
        private final int pagerId = View.generateViewId();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            PagerSlidingTabStrip strip = new PagerSlidingTabStrip(getContext());
            strip.setId(stripId);
            layout.addView(strip, new LinearLayout.LayoutParams(-1, 120));
            ViewPager pager = new ViewPager(getContext());
            pager.setId(pagerId);
            layout.addView(pager, new LinearLayout.LayoutParams(-1, 600));
            this.rootView = layout;
            return layout;
        }

        ViewGroup tabs() {
            return (ViewGroup) tabStrip.getChildAt(0);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected int getTabStripId() {
            return stripId;
        }

        @Override
        protected int getViewPagerId() {
            return pagerId;
        }

        @Override
        public List<PagerTabItem> getTabs() {
            return Arrays.asList(new PagerTabItem(new PagerSlidingTabStrip.TabData("works", "作品"), PageFragment.class, null),
                    new PagerTabItem(new PagerSlidingTabStrip.TabData("likes", "喜欢"), PageFragment.class, null));
        }
    }

    @Test
    public void aTapOnATabShowsItsPageAndMarksItSelected() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TwoTabFragment fragment = new TwoTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup tabs = fragment.tabs();
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fragment.getCurrentPosition());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(PageFragment.class, activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(1).getClass());
    }
}
