package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;

/**
 * What the feed's modes share: the pager's adapter, which makes an item page for each template the
 * feed loads (the host's own page where one is bound to the template), with the feed's callbacks.
 */
public class HomeCommonPresenter extends HomePresenter {

    @Override
    protected void onBind() {
        super.onBind();
        setAdapter(callerContext);
    }

    /** Gives the pager its adapter, once. */
    static void setAdapter(HomeDelegate delegate) {
        if (delegate.viewPager.getAdapter() == null) {
            delegate.viewPager.setAdapter(new SlidePlayPagerAdapter(delegate.fragment.getChildFragmentManager(),
                    delegate.homeCallback, delegate.subShowCache));
        }
    }
}
