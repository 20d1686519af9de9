package com.kwad.sdk.api;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

/** A loaded content page, as the host receives it: a fragment the host places, with items of its own among the videos. */
public interface KsContentPage {
    Fragment getFragment();

    void addPageLoadListener(OnPageLoadListener listener);

    /** Items the host adds show only once this is on. */
    void setAddSubEnable(boolean enable);

    /** How many of the host's items one page of videos takes. */
    int getSubCountInPage();

    void addSubItem(List<SubShowItem> items);

    /** A page of the host's own among the content: its view and what becomes of it. */
    abstract class SubShowItem {
        public abstract View instantiateItem();

        public void onPageCreate() {
        }

        public void onPageResume() {
        }

        public void onPagePause() {
        }

        public void onPageDestroy() {
        }

        public void onPageVisibleChange(boolean isVisible) {
        }

        public int getItemViewType() {
            return 0;
        }
    }

    interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int initCount);

        void onLoadFinish(KsContentPage page, int loadCount);

        void onLoadError(KsContentPage page);
    }
}
