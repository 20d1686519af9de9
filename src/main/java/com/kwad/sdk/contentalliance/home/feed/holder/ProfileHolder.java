package com.kwad.sdk.contentalliance.home.feed.holder;

import android.view.View;

import com.kwad.sdk.contentalliance.home.feed.HomeProfileAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.lib.widget.recycler.holder.RecyclerHolder;

/** A row of the side profile list: besides its video, the feed's pager, the panel's play control and the list. */
public class ProfileHolder extends RecyclerHolder.ItemContext {
    public SlidePlayViewPager mViewPager;
    public View mFooterView;
    public HomeProfileAdapter mAdapter;
}
