package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * The content feed's pager of item pages, which remembers the page it came from. On its first page
 * a pull down goes to the feed's refresh view as well.
 */
public class SlidePlayViewPager extends SlidePlayTouchViewPager {
    private KsAdHotRefreshView refreshView;
    private int preItem;
    private int lastItem;
    /** Where the pager's items come from: 0 the feed itself. */
    private int sourceType;

    public SlidePlayViewPager(Context context) {
        this(context, null);
    }

    public SlidePlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                preItem = lastItem;
                lastItem = position;
            }
        });
    }

    @Override
    public SlidePlayPagerAdapter getAdapter() {
        return (SlidePlayPagerAdapter) super.getAdapter();
    }

    /** The page shown before the current one. */
    public int getPreItem() {
        return preItem;
    }

    /** The current page's position among the pager's items. */
    public int getRealPosition() {
        return getCurrentItem();
    }

    /** Whether a page follows the current one. */
    public boolean hasNextPage() {
        return getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Joins the pager to its feed page: its pages are made from the page's templates, and on its
     * first page a pull down goes to refreshView.
     */
    public void initRefresh(HomeDelegate delegate, KsAdHotRefreshView refreshView) {
        this.refreshView = refreshView;
        setAdapter(new SlidePlayPagerAdapter(delegate.fragment.getChildFragmentManager(), delegate.homeCallback,
                delegate.subShowCache));
    }

    /**
     * The pager's items now come from the feed itself (0) or from the list of the author of
     * template, its current item (1).
     */
    public void updateLeftSlipStatus(AdTemplate template, int sourceType) {
        this.sourceType = sourceType;
        template.mIsLeftSlipStatus = sourceType;
    }

    /** A load ended: a refresh under way is done. */
    public void finishLoading() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    public void release() {
        refreshView = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (refreshView != null && getCurrentItem() == 0) {
            refreshView.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The reasons (bits, such as 4 for an open comment list) that hold the pager still now. */
    private int slideLocks;

    /** A reason to hold the pager still comes (enabled false) or goes; it slides when none is left. */
    public void setSlideEnabled(boolean enabled, int reason) {
        slideLocks = enabled ? slideLocks & ~reason : slideLocks | reason;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slideLocks == 0 && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slideLocks == 0 && super.onTouchEvent(event);
    }
}
