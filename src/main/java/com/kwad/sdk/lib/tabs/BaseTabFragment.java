/*
 * Hosts a ViewPager and a tab strip whose pages come from getTabs() through a PagerTabAdapter.
 * onViewCreated finds both views by subclass-supplied ids and picks the start page: a position
 * found in the arguments, otherwise the index of the current page key, otherwise 0. The current
 * position is saved in onSaveInstanceState and reapplied in onViewStateRestored.
 * pageChangeListener keeps selectedPosition in step with the pager so the adapter redraws the old
 * and new tabs, can hold the change until a drag settles, and forwards each event to
 * userPageListener when one is set.
 */
package com.kwad.sdk.lib.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabAdapter;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerTabItem;

import java.util.List;

public abstract class BaseTabFragment extends BaseFragment {
   /**
    * The ranges 0–22, 22–44 and 44–66 each give one Bundle key, used in onSaveInstanceState,
    * onViewCreated and onViewStateRestored.
    */
   private static short[] encodedChars = new short[]{1867, 1862, 1876, 1875, 1912, 1876, 1858, 1867, 1858, 1860, 1875, 1858, 1859, 1912,
           1870, 1875, 1858, 1866, 1912, 1879, 1864, 1876, 7393, 7404, 7422, 7417, 7378, 7422, 7400, 7393, 7400, 7406,
           7417, 7400, 7401, 7378, 7396, 7417, 7400, 7392, 7378, 7421, 7394, 7422, 26251, 26246, 26260, 26259, 26296,
           26260, 26242, 26251, 26242, 26244, 26259, 26242, 26243, 26296, 26254, 26259, 26242, 26250, 26296, 26263,
           26248, 26260};
   protected PagerTabAdapter tabAdapter;
   protected View rootView;
   protected ViewPager viewPager;
   /**
    * The tab the adapter was last told is selected; it changes only through updateSelection and
    * the initial pick in onViewCreated.
    */
   protected int selectedPosition;
   /**
    * -1 means none; when it is 0 or more, getCurrentPageKey returns the key at that index.
    */
   protected int pendingPosition = -1;
   protected PagerSlidingTabStrip tabStrip;
   private ViewPager.OnPageChangeListener userPageListener;
   protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
      // Both flags are reset only in deferred mode, once the pager settles after a selection made
      // during a drag.
      private boolean dragged;
      private boolean selected;

      @Override
      public void onPageScrollStateChanged(int state) {
         if (BaseTabFragment.this.isDeferredSelection()) {
            // In ViewPager, state 0 is idle and state 2 is settling; the deferred update uses the
            // pager's current item once it comes to rest.
            if (state == 0 && this.selected && this.dragged) {
               BaseTabFragment.this.updateSelection(BaseTabFragment.this.getCurrentPosition());
               this.dragged = false;
               this.selected = false;
            } else if (state == 2) {
               this.dragged = true;
            }
         }

         if (BaseTabFragment.this.userPageListener != null) {
            BaseTabFragment.this.userPageListener.onPageScrollStateChanged(state);
         }

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         if (BaseTabFragment.this.userPageListener != null) {
            BaseTabFragment.this.userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
         }

         // Every scroll callback sets this, including scrolls caused by setCurrentItem.
         this.dragged = true;
      }

      @Override
      public void onPageSelected(int position) {
         this.selected = true;
         // Example: in deferred mode a swipe scrolls first, so the update waits for the idle
         // state; without deferral it is applied here at once.
         if (!this.dragged || !BaseTabFragment.this.isDeferredSelection()) {
            BaseTabFragment.this.updateSelection(position);
         }

         if (BaseTabFragment.this.userPageListener != null) {
            BaseTabFragment.this.userPageListener.onPageSelected(position);
         }

      }
   };
   public String pageKey = null;

   private void updateSelection(int position) {
      PagerTabAdapter adapter = this.tabAdapter;
      if (adapter != null) {
         // Choosing the same tab again changes nothing; otherwise both the old and the new tab are
         // refreshed so each can redraw.
         if (position != this.selectedPosition) {
            this.tabAdapter.notifyTabChanged(this.selectedPosition);
            this.tabAdapter.notifyTabChanged(position);
            this.selectedPosition = position;
         }

      }
   }

   protected abstract int getLayoutId();

   protected int getPageIndex(String key) {
      // Needs tabAdapter to be set; getInitialPosition treats a negative result as not found.
      return this.tabAdapter.getPositionByKey(key);
   }

   private String getKeyAt(int position) {
      return this.tabAdapter.getKeyAt(position);
   }

   private int getInitialPosition() {
      // Before onViewCreated creates the adapter, this always gives 0.
      if (this.getCurrentPageKey() != null && this.tabAdapter != null) {
         int index = this.getPageIndex(this.getCurrentPageKey());
         if (index >= 0) {
            return index;
         }
      }

      return 0;
   }

   public void selectPage(int position, Bundle arguments) {
      this.selectPage(position, arguments, false);
   }

   public void selectPage(int position, Bundle arguments, boolean smoothScroll) {
      // The arguments are stored for the target page before the pager moves to it.
      this.tabAdapter.setItemArguments(position, arguments);
      this.viewPager.setCurrentItem(position, smoothScroll);
   }

   public void setTabs(List<PagerTabItem> tabs) {
      this.tabAdapter.setTabs(tabs);
      this.tabStrip.notifyDataSetChanged();
   }

   protected boolean keepBundleOnRestore() {
      return true;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The view is not attached here; onViewCreated later looks up its children through rootView.
      this.rootView = inflater.inflate(this.getLayoutId(), container, false);
      return this.rootView;
   }

   protected abstract int getTabStripId();

   @Override
   public void onSaveInstanceState(Bundle outState) {
      int position = this.getCurrentPosition();
      outState.putInt(decode(0, 22, 1831), position);
      super.onSaveInstanceState(outState);
   }

   protected abstract int getViewPagerId();

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Relies on rootView having been set by onCreateView.
      this.tabStrip = (PagerSlidingTabStrip)this.rootView.findViewById(this.getTabStripId());
      this.viewPager = (ViewPager)this.rootView.findViewById(this.getViewPagerId());
      this.tabAdapter = new PagerTabAdapter(this.getActivity(), this.getChildFragmentManager());
      List<PagerTabItem> tabs = this.getTabs();
      // With null or empty tabs, the adapter is still set, no page is chosen, and the strip is
      // still bound below.
      this.viewPager.setAdapter(this.tabAdapter);
      if (tabs != null && !tabs.isEmpty()) {
         this.tabAdapter.setTabs(tabs);
         // pageChangeListener is attached only at the end of this method, so the setCurrentItem
         // calls here never pass through it, and selectedPosition is set directly.
         this.selectedPosition = this.getInitialPosition();
         ViewPager pager;
         int position;
         if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            String key = decode(22, 44, 7309);
            if (arguments.containsKey(key)) {
               pager = this.viewPager;
               position = this.getArguments().getInt(key);
               pager.setCurrentItem(position, false);
            } else {
               this.viewPager.setCurrentItem(this.selectedPosition, false);
            }
         } else {
            pager = this.viewPager;
            position = this.selectedPosition;
            pager.setCurrentItem(position, false);
         }
      }

      this.tabStrip.setViewPager(this.viewPager);
      this.tabStrip.setOnPageChangeListener(this.pageChangeListener);
   }

   public abstract List<PagerTabItem> getTabs();

   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
      if (savedInstanceState != null) {
         // A missing key gives -1, which skips the restore.
         int position = savedInstanceState.getInt(decode(44, 66, 26343), -1);
         if (position != -1) {
            Bundle arguments;
            // When true, the whole saved state becomes the restored page's arguments; otherwise
            // the page gets null.
            if (this.keepBundleOnRestore()) {
               arguments = savedInstanceState;
            } else {
               arguments = null;
            }

            this.selectPage(position, arguments);
         }
      }

      super.onViewStateRestored(savedInstanceState);
   }

   public int getCurrentPosition() {
      ViewPager pager = this.viewPager;
      // Before the view exists, this falls back to the position derived from the page key.
      return pager != null ? pager.getCurrentItem() : this.getInitialPosition();
   }

   public String getCurrentPageKey() {
      // Priority is a non-empty pageKey, then the key at pendingPosition, then
      // getDefaultPageKey().
      if (!TextUtils.isEmpty(this.pageKey)) {
         return this.pageKey;
      } else {
         int position = this.pendingPosition;
         return position >= 0 ? this.getKeyAt(position) : this.getDefaultPageKey();
      }
   }

   protected String getDefaultPageKey() {
      return "";
   }

   protected boolean isDeferredSelection() {
      // With the default false, onPageSelected applies each selection at once.
      return false;
   }

   // Decodes an obfuscated string stored in encodedChars.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedChars[start + index] ^ key);
      }

      return new String(chars);
   }
}
