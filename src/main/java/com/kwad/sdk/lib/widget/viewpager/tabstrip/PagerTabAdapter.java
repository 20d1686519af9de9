package com.kwad.sdk.lib.widget.viewpager.tabstrip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of a tab host: one fragment per tab item, made from the item's class and arguments. */
public class PagerTabAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<PagerTabItem> items = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public PagerTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setTabs(List<PagerTabItem> tabs) {
        this.items.clear();
        this.items.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PagerTabItem item = this.items.get(position);
        Fragment fragment = Fragment.instantiate(this.context, item.fragmentClass.getName(), item.arguments);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).tabData.name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.fragments.remove(position);
    }

    PagerSlidingTabStrip.TabData getTabData(int position) {
        return this.items.get(position).tabData;
    }

    /** The tab redraws as selected or not, after its pager's current page. */
    public void notifyTabChanged(int position) {
        if (position >= 0 && position < this.items.size()) {
            this.items.get(position).tabData.updateSelected();
        }
    }

    /** Index of the tab with this key, -1 when none has it. */
    public int getPositionByKey(String key) {
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.equals(key, this.items.get(i).tabData.key)) {
                return i;
            }
        }
        return -1;
    }

    public String getKeyAt(int position) {
        return position >= 0 && position < this.items.size() ? this.items.get(position).tabData.key : null;
    }

    /** Hands arguments to a page: kept for a page still to be made, added to one that is made. */
    public void setItemArguments(int position, Bundle arguments) {
        if (arguments == null || position < 0 || position >= this.items.size()) {
            return;
        }
        this.items.get(position).arguments = arguments;
        Fragment fragment = this.fragments.get(position);
        if (fragment != null && fragment.getArguments() != null) {
            fragment.getArguments().putAll(arguments);
        } else if (fragment != null && !fragment.isStateSaved()) {
            fragment.setArguments(arguments);
        }
    }
}
