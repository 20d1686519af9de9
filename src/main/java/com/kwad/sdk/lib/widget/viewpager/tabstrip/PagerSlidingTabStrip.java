package com.kwad.sdk.lib.widget.viewpager.tabstrip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page of its PagerTabAdapter, the current page's tab
 * selected; a tap on a tab moves the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener delegateListener;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabs();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this.pageListener);
        notifyDataSetChanged();
    }

    /** Page events of the pager reach this listener through the strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /** Builds the tabs again from the pager's adapter, after its tabs changed. */
    public void notifyDataSetChanged() {
        this.tabsContainer.removeAllViews();
        PagerAdapter adapter = this.viewPager == null ? null : this.viewPager.getAdapter();
        if (!(adapter instanceof PagerTabAdapter)) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabData tabData = ((PagerTabAdapter) adapter).getTabData(i);
            if (tabData.view == null || tabData.position != i || tabData.viewPager != this.viewPager) {
                tabData.attach(getContext(), i, this.viewPager);
            }
            if (tabData.view.getParent() != null) {
                ((LinearLayout) tabData.view.getParent()).removeView(tabData.view);
            }
            this.tabsContainer.addView(tabData.view,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
            this.tabsContainer.getChildAt(i).setSelected(this.viewPager != null && this.viewPager.getCurrentItem() == i);
        }
    }

    /** One tab: its key, its title and, once attached to a pager, its view. */
    public static class TabData {
        final String key;
        final String name;
        View view;
        int position;
        ViewPager viewPager;

        public TabData(String key, String name) {
            this.key = key;
            this.name = name;
        }

        /** Makes the tab's view for the page at this position; a tap moves the pager there. */
        public void attach(Context context, final int position, final ViewPager viewPager) {
            this.position = position;
            this.viewPager = viewPager;
            TextView textView = new TextView(context);
            textView.setText(this.name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF222222, 0xFF999999}));
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
            this.view = textView;
            updateSelected();
        }

        void updateSelected() {
            if (this.view != null && this.viewPager != null) {
                this.view.setSelected(this.viewPager.getCurrentItem() == this.position);
            }
        }
    }
}
