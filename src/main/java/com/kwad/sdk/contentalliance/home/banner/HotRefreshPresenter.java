/*
 * Connects the pull-to-refresh view in the layout to the slide view pager for as long as the
 * presenter is bound. onCreate looks up the refresh view and sets its initial offset to 0. onBind
 * passes callerContext and that view to the pager's initRefresh, and onUnbind releases the pager.
 */
package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.core.log.KsLogger;

public class HotRefreshPresenter extends HomePresenter {

    private static short[] ENCODED = {2841, 2878, 2876, 2868, 2823, 2872, 2868, 2854, 2817, 2864, 2870, 2868, 2851,
            2817, 2851, 2868, 2850, 2868, 2879, 2853, 2868, 2851, 4989, 4988, 4944, 4987, 4988, 4982, 823, 784, 786, 794,
            809, 790, 794, 776, 815, 798, 792, 794, 781, 815, 781, 794, 780, 794, 785, 779, 794, 781, 1567, 1566, 1573,
            1566, 1554, 1561, 1566, 1556};

    private SlidePlayViewPager mViewPager;
    private KsAdHotRefreshView mRefreshView;

    // 异或解码字符串表中的一段
    private static String decode(int start, int end, int key) {
        // start is inclusive and end exclusive; the range must lie within ENCODED.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        KsLogger.info(decode(0, 22, 2897), decode(22, 28, 4882));
        mViewPager = callerContext.viewPager;
        // Relies on onCreate having run first, because mRefreshView is set only there, and on
        // callerContext.viewPager being non-null.
        mViewPager.initRefresh(callerContext, mRefreshView);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRefreshView = (KsAdHotRefreshView) findViewById(R.id.ksad_refresh_layout);
        mRefreshView.setRefreshInitialOffset(0f);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        KsLogger.info(decode(28, 50, 895), decode(50, 58, 1648));
        // Uses the pager captured in onBind, so onUnbind must follow an onBind.
        mViewPager.release();
    }
}
