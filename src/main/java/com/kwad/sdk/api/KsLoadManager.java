package com.kwad.sdk.api;

import java.util.List;

/** The SDK's loads; each listener hears back on the main thread. */
public interface KsLoadManager {
    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadFeedAd(KsScene scene, FeedAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    void loadNativeAd(KsScene scene, NativeAdListener listener);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener);

    void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener, boolean extraFlag);

    KsContentAllianceAd loadContentAllianceAd(KsScene scene);

    KsContentPage loadContentPage(KsScene scene);

    KsContentPage loadContentPageByPush(KsScene scene, String pushParam);

    KsContentPage loadContentPageBySchema(KsScene scene, String schema);

    KsFeedPage loadFeedPage(KsScene scene);

    KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface EntryElementListener<T> {
        void onError(int code, String msg);

        void onEntryLoad(T entry);
    }
}
