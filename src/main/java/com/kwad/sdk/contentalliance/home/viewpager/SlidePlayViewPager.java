package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The content feed's pager of item pages, which remembers the page it came from. */
public class SlidePlayViewPager extends ViewPager {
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

    /** The page shown before the current one. */
    public int getPreItem() {
        return preItem;
    }

    /** The current page's position among the pager's items. */
    public int getRealPosition() {
        return getCurrentItem();
    }

    public int getSourceType() {
        return sourceType;
    }
}
