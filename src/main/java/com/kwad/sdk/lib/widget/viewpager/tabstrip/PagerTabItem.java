package com.kwad.sdk.lib.widget.viewpager.tabstrip;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** One page of a tab host: its tab, the fragment class that shows it and that fragment's arguments. */
public class PagerTabItem {
    final PagerSlidingTabStrip.TabData tabData;
    final Class<? extends Fragment> fragmentClass;
    Bundle arguments;

    public PagerTabItem(PagerSlidingTabStrip.TabData tabData, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.tabData = tabData;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
