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

    /** One item of the content feed, as the host's listeners hear of it. */
    class ContentItem {
        public String id;
        /** The item's position in the feed. */
        public int position;
        /** 1 a video, 2 an ad, 3 an H5 page, 0 anything else. */
        public int materialType;
        /** The video's length, in ms. */
        public long videoDuration;
    }

    /** The host's listener for the feed's share actions; the feed hands it to its pages. */
    interface KsShareListener {
    }

    /** The feed's pages as the user moves through them. */
    interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    /** The videos of the feed's pages as they play. */
    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
