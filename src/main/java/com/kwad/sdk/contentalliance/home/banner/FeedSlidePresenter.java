package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;

/**
 * The slide feed of a list picked elsewhere (page scene 12, a feed list's item): once the first
 * page is in, the pager starts at the item that was picked (the delegate's selectedPosition).
 */
public class FeedSlidePresenter extends HomePresenter {
    private boolean positioned;

    @Override
    protected void onBind() {
        super.onBind();
        positioned = false;
        callerContext.dataManager.addListener(dataListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.dataManager.removeListener(dataListener);
    }

    private final DataHandler dataListener = new HomeDataListener() {
        @Override
        public void onLoadFinished(boolean hasError, int count) {
            if (hasError || positioned || callerContext.selectedPosition <= 0
                    || callerContext.selectedPosition >= count) {
                return;
            }
            positioned = true;
            // posted: the pager takes the page's items from a listener added after this one
            callerContext.viewPager.post(new Runnable() {
                @Override
                public void run() {
                    callerContext.viewPager.setCurrentItem(callerContext.selectedPosition, false);
                }
            });
        }
    };
}
