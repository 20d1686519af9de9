package com.kwad.sdk.contentalliance.home.banner;

/**
 * The live feed (page scene 9): it starts at the live room that was picked. Opened from a live
 * room rather than the live square, the feed has no common presenter, so the pager's adapter is
 * set here.
 */
public class LiveSlidePresenter extends FeedSlidePresenter {

    @Override
    protected void onBind() {
        super.onBind();
        HomeCommonPresenter.setAdapter(callerContext);
    }
}
