package com.kwad.sdk.contentalliance.profile.home;

import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabItem;

import java.util.List;

/** Sets the tabs a profile page shows. */
public interface ProfileTabController {
    void setTabItems(List<PagerTabItem> tabItems);
}
