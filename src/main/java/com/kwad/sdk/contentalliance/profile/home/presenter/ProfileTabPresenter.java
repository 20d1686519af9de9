/*
 * Builds the profile page tabs from a profile update, using only the first entry of
 * profile.tabList. On bind it caches the tab controller, view pager and home params from
 * pageContext, then registers a listener. Each update creates one TabData attached at index 0 and
 * a Bundle carrying a ProfileTabVideoParam for a TabVideoFragment. It passes the one-item list to
 * the controller and reports the tab name. An update with no activity, an empty or null list, or a
 * null first entry does nothing.
 */
package com.kwad.sdk.contentalliance.profile.home.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfileTabController;
import com.kwad.sdk.contentalliance.profile.home.base.ProfilePresenter;
import com.kwad.sdk.contentalliance.profile.home.listener.ProfileUpdateListener;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.contentalliance.profile.tabvideo.ProfileTabVideoParam;
import com.kwad.sdk.contentalliance.profile.tabvideo.TabVideoFragment;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：根据用户资料生成个人主页的tab内容，只取第一个tab。
 */
public class ProfileTabPresenter extends ProfilePresenter {
    /**
     * Characters that decode(0, 27, ...) turns into the Bundle key for the tab parameter.
     */
    private static short[] encodedStrings = {2571, 2565, 2585, 2591, 2576, 2578, 2575, 2566, 2569, 2572, 2565, 2591, 2580, 2561,
            2562, 2591, 2582, 2569, 2564, 2565, 2575, 2591, 2576, 2561, 2578, 2561, 2573};

    private ViewPager viewPager;
    private ProfileTabController tabController;
    private ProfileHomeParam homeParam;
    private ProfileUpdateListener profileListener = new ProfileUpdateListener() {
        @Override
        public void onProfileUpdate(UserProfile profile) {
            updateTabs(profile);
        }
    };

    // 按区间取出字符并与key异或得到字符串
    private static String decode(int start, int end, int key) {
        // The only call uses the range 0 to 27, which gives a 27-char string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // These fields are cached before the listener is added, so updateTabs always sees them
        // set.
        tabController = pageContext.tabController;
        viewPager = pageContext.viewPager;
        homeParam = pageContext.homeParam;
        pageContext.profileListeners.add(profileListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        pageContext.profileListeners.remove(profileListener);
    }

    //生成Tab键
    private PagerSlidingTabStrip.TabData createTab(String tag, String name) {
        // The tag is the tab id as a string and the name is the text shown.
        PagerSlidingTabStrip.TabData subTab = new PagerSlidingTabStrip.TabData(tag, name);
        return subTab;
    }

    private void updateTabs(UserProfile profile) {
        Context context = getActivity();
        // With no activity there is no context to attach the tab to, so the update is dropped.
        if (context == null) {
            return;
        }
        List<UserProfile.TabInfo> tabs = profile.tabList;

        if (tabs == null || tabs.isEmpty()){
            return;
        }
        // Later entries are ignored; a list of three tabs still gives one tab.
        UserProfile.TabInfo tab = tabs.get(0);
        if (tab == null) {
            return;
        }
        List<PagerTabItem> pagerTabItems = new ArrayList<>();
        String tabId = String.valueOf(tab.tabId);
        String tabName = tab.tabName;

        PagerSlidingTabStrip.TabData subTab = createTab(tabId, tabName);
        // Index 0, since this is the only tab.
        subTab.attach(context, 0, viewPager);
        Bundle args = new Bundle();
        ProfileTabVideoParam tabParam = new ProfileTabVideoParam();
        // The parameter combines the launch params, the scene's URL package and this tab's id and
        // name.
        tabParam.mEntryScene = homeParam.mEntryScene;
        tabParam.mURLPackage = pageContext.scene.getUrlPackage();
        tabParam.mCurrentPhotoId = homeParam.mCurrentPhotoId;
        tabParam.mAuthorId = homeParam.mAuthorId;
        tabParam.mTabId = tab.tabId;
        tabParam.mTabName = tab.tabName;
        // Stored as Serializable under the decoded key; whatever reads these args must use the
        // same key.
        args.putSerializable(decode(0, 27, 2624), tabParam);
        pagerTabItems.add(new PagerTabItem(subTab, TabVideoFragment.class, args));
        tabController.setTabItems(pagerTabItems);
        // Reported once per handled update, after the tab items are set.
        reportTab(tab.tabName);
    }

    private void reportTab(String tabName){
        ReportHelper.reportProfileTab(pageContext.scene, tabName);
    }
}
