/*
 * Drives a slide-play ViewPager from a home data manager. On bind it takes the pager, the data
 * manager and the optional refresh layout from callerContext, registers its listeners and asks for
 * the first page. Pull-to-refresh calls load(1). A swipe past the end, or selecting one of the
 * last three real pages, calls loadMore. Results come back through dataListener, which puts the
 * manager's items into the adapter and calls finishLoading, either at once or, after a failed
 * load, 300 ms later through loadRunnable. onUnbind removes the listeners, cancels that runnable
 * and releases the manager.
 */
package com.kwad.sdk.contentalliance.home.viewpager.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayTouchViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.RefreshLayout;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.core.log.KsLogger;

public class SlidePlayPresenter extends HomePresenter {
    /**
     * Characters that decode turns into the tag and message arguments of the KsLogger.debug calls
     * below; every range used must stay inside this array.
     */
    private static short[] encodedStrings = {3454, 3393, 3405, 3423, 3448, 3401, 3407, 3405, 3418, 3436, 3401, 3420, 3401, 3438,
            3405, 3420, 3403, 3392, 3405, 3418, 3448, 3418, 3405, 3419, 3405, 3398, 3420, 3405, 3418, 7231, 7228, 7218,
            7223, 7191, 7218, 7207, 7218, 802, 797, 785, 771, 804, 789, 787, 785, 774, 816, 789, 768, 789, 818, 785,
            768, 791, 796, 785, 774, 804, 774, 785, 775, 785, 794, 768, 785, 774, 6423, 6420, 6426, 6431, 6454, 6420,
            6409, 6430, 5255, 5304, 5300, 5286, 5249, 5296, 5302, 5300, 5283, 5269, 5296, 5285, 5296, 5271, 5300, 5285,
            5298, 5305, 5300, 5283, 5249, 5283, 5300, 5282, 5300, 5311, 5285, 5300, 5283, 7204, 7207, 7209, 7212, 7180,
            7209, 7228, 7209};
    private SlidePlayViewPager viewPager;
    private HomeDataManager dataManager;
    private ShootRefreshLayout refreshView;

    // 按区间取出字符并与key异或得到字符串
    private static String decode(int start, int end, int key) {
        // The result has end - start chars, for example decode(29, 37, k) yields 8. An end below
        // start throws NegativeArraySizeException, and an end past the array throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // viewPager and dataManager are used below without null checks, so callerContext must
        // supply them; refreshView may be null and is checked each time.
        dataManager = callerContext.dataManager;
        viewPager = callerContext.viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        dataManager.addListener(dataListener);
        refreshView = callerContext.refreshView;
        if (refreshView != null) {
            refreshView.setOnRefreshListener(refreshListener);
        }
        viewPager.setSwipeListener(pageTouchListener);
        // Listeners are registered before the first load so that its result reaches dataListener.
        loadFirstPage();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        dataManager.removeListener(dataListener);
        // Cancels a pending delayed adapter update so it cannot run after unbind; the manager is
        // released only after its listener is removed.
        viewPager.removeCallbacks(loadRunnable);
        dataManager.release();
    }

    //请求第一页数据
    private void loadFirstPage() {
        KsLogger.debug(decode(0, 29, 3368), decode(29, 37, 7251));
        // The first page uses argument 0 and a refresh uses 1.
        dataManager.load(0);
    }

    private void loadMore() {
        KsLogger.debug(decode(37, 66, 884), decode(66, 74, 6523));
        // Nothing here blocks repeated calls, and both the end swipe and page selection can reach
        // this method.
        dataManager.loadMore();
    }

    private void refresh() {
        KsLogger.debug(decode(74, 103, 5329), decode(103, 111, 7240));
        dataManager.load(1);
    }

    private RefreshLayout.OnRefreshListener refreshListener = new RefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private SlidePlayTouchViewPager.SwipeListener pageTouchListener = new SlidePlayTouchViewPager.SwipeListener() {
        @Override
        public void onSwipeAtStart() {

        }

        @Override
        public void onSwipeAtEnd() {
            loadMore();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private short[] encodedStrings = {26130, 26128, 26119, 26126, 26125, 26115, 26118, 26159, 26125, 26128, 26119, 26150,
                26115, 26134, 26115, 26178, 26130, 26125, 26129, 26123, 26134, 26123, 26125, 26124, 26207, 18764, 18803,
                18815, 18797, 18762, 18811, 18813, 18815, 18792, 18782, 18811, 18798, 18811, 18780, 18815, 18798, 18809,
                18802, 18815, 18792, 18762, 18792, 18815, 18793, 18815, 18804, 18798, 18815, 18792};

        // 按区间取出字符并与key异或得到字符串
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions are mapped to item indexes by the adapter. With a count of 10, real
            // positions 7, 8 and 9 each satisfy 7 >= 10 - 3 and trigger loadMore. A count of 0
            // never triggers it.
            int realPsition = viewPager.getAdapter().getRealPosition(position);
            int count = viewPager.getAdapter().getRealCount();
            if (count > 0 && realPsition >= count - 3) {
                //滑动到倒数第3页
                KsLogger.debug(decode(25, 54, 18714), decode(0, 25, 26210) + realPsition);
                loadMore();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private DataHandler dataListener = new HomeDataListener() {
        @Override
        public void onError(int requestType, String errorMsg) {
            // Stops the refresh spinner and ends the pager's loading state; the adapter data is
            // left as it was.
            if (refreshView != null) {
                refreshView.setRefreshing(false);
            }
            viewPager.finishLoading();
        }

        @Override
        public void onLoadFinished(boolean hasError, int viewType) {
            // On error the adapter is refilled after 300 ms with whatever items the manager holds;
            // on success it is refilled at once. Both paths end in finishLoading.
            if (hasError) {
                if (refreshView != null) {
                    refreshView.setRefreshing(false);
                }
                viewPager.postDelayed(loadRunnable, 300);
            } else {
                viewPager.getAdapter().setData(dataManager.getItems());
                viewPager.finishLoading();
            }


        }

        @Override
        public void onDataChanged(boolean append, boolean hasMore, int viewType, int diffCount) {
            // Every data change notifies the adapter. Only viewType 5 also resets the adapter's
            // data and ends loading.
            super.onDataChanged(append, hasMore, viewType, diffCount);
            viewPager.getAdapter().notifyDataSetChanged();
            if (viewType == 5) {
                viewPager.getAdapter().setData(dataManager.getItems());
                viewPager.finishLoading();
            }
        }
    };

    /**
     * Posted with a delay after a failed load and removed in onUnbind.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.getAdapter().setData(dataManager.getItems());
            viewPager.finishLoading();
        }
    };
}
