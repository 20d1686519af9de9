/*
 * Base loader that turns one placement request into ad SDK load calls and collects the answers
 * into a list of wrapped ad infos. The constructor takes the SDK client and maps the requested
 * type; load() sets reward options and size, then sends loadCount requests with this object as
 * listener. Each onSuccess or onFailed goes through handleAd, which wraps successes with the
 * subclass's createAdInfo and, once every request has answered, passes the list to onAdsLoaded or
 * reports an error. release() detaches the listener and frees the client and the list.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import zalverio.library.ad.IAdmobileAdClient;
import zalverio.library.ad.listener.AdLoadListener;
import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.business.AdmobileAdClient;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AdmobileAdLoader<T extends ADSuyiAdInfo, R extends ADSuyiAdListener> implements AdLoadListener {

    private final String posId;
    private final int loadCount;
    /**
     * Counts every callback, successes and failures alike, so the final result is produced once
     * this reaches loadCount.
     */
    private int loadedCount = 0;
    private IAdmobileAdClient adClient;            // SDK广告请求对象
    /**
     * Holds the wrapped ads in arrival order; set to null by release(), which handleAd checks
     * before adding.
     */
    private List<T> adInfos;
    private final boolean autoPlay;
    private final boolean muted;
    private final String appId;
    /**
     * Holds the output of mapAdType, not the caller's raw value, so it is null when the input
     * matches no known type.
     */
    private final String adType;                    // 广告类型,用于请求广告，内部使用
    protected R listener;
    private int adWidth;                // 广告宽
    private int adHeight;               // 广告高

    public AdmobileAdLoader(String posId, int loadCount, boolean autoPlay, boolean muted, String appId, String adType, R listener) {
        // 广告请求对象
        adClient = AdmobileAdClient.getInstance().getAdmobileAdClient();
        adInfos = new ArrayList<>();
        this.posId = posId;
        this.loadCount = loadCount;
        this.autoPlay = autoPlay;
        this.muted = muted;
        this.appId = appId;
        this.adType = mapAdType(adType);
        this.listener = listener;
    }

    public void load() {
        // A loadCount of zero or less, or a missing client, sends nothing and reports error -10001
        // to the listener instead.
        boolean flag = loadCount > 0 && adClient != null;
        if (flag) {
            // Of the two reward-style types, the first gets both a skip time and a screen
            // direction and the second only a direction; every other type skips both calls.
            if (decryptString(152, 164, 6523).equals(adType)) {
                adClient.setRewardVodSkipTime(getRewardSkipTime());
                adClient.setRewardVodDirection(isRewardDirection());
            } else if (decryptString(164, 181, 4045).equals(adType)) {
                adClient.setRewardVodDirection(isRewardDirection());
            }
            adClient.setAdSize(adWidth, adHeight);
            // All requests share this instance as listener, so the shared counter in handleAd must
            // see exactly loadCount callbacks before the result is delivered.
            for (int i = 0; i < loadCount; i++) {
                adClient.loadAd(autoPlay, muted, adType, posId, appId, this);
            }
        } else {
            reportError(-10001, decryptString(181, 192, 7264));
        }
    }

    @Override
    public void onSuccess(IAdmNativeAd iAdmNativeAd) {
        // Both callbacks go through handleAd so that successes and failures advance the same
        // counter.
        handleAd(iAdmNativeAd, null);
    }

    @Override
    public void onFailed(String s) {
        handleAd(null, s);
    }

    public void release() {
        // The listener is cleared first so that callbacks arriving after release reach reportError
        // and onAdsLoaded with nothing to notify.
        this.listener = null;
        if (adClient != null) {
            adClient.release();
            adClient = null;
        }
        ADSuyiAdUtil.releaseList(adInfos);
        adInfos = null;
    }

    private void handleAd(IAdmNativeAd admNativeAd, String s) {
        // A null result from createAdInfo, or a list already freed by release(), means the ad is
        // dropped, but the callback is still counted below.
        if (admNativeAd != null && adInfos != null) {
            T t = createAdInfo(admNativeAd, posId);
            if (t != null) {
                adInfos.add(t);
            }
        }
        loadedCount++;
        // Example: with loadCount 3, two successes and one failure, the third callback finds two
        // entries and calls onAdsLoaded with both; if all three fail, the list is empty and -10002
        // is reported.
        if (loadedCount >= loadCount) {
            if (adInfos != null && adInfos.size() > 0) {
                onAdsLoaded(adInfos);
            } else {
                // s is the failure text of the callback that completed the batch, so if all
                // requests fail only the last message is appended.
                reportError(-10002, decryptString(138, 152, 6874) + s);
            }
        }
    }

    protected abstract T createAdInfo(IAdmNativeAd admNativeAd, String s);

    protected abstract void onAdsLoaded(List<T> adInfos);

    private void reportError(int code, String msg) {
        // With no listener, for instance after release(), the error is dropped silently.
        if (listener != null) {
            listener.onAdFailed(ADSuyiError.createErrorDesc(decryptString(130, 138, 3380), posId, code, msg));
        }
    }

    /**
     * Compares the input with fixed type names and returns the matching request type, or null when
     * nothing matches; two different inputs map to the same output.
     */
    private String mapAdType(String t) {
        if (decryptString(0, 8, 5143).equals(t)) {
            return decryptString(8, 15, 7793);
        } else if (decryptString(15, 21, 5560).equals(t)) {
            return decryptString(21, 27, 7004);
        } else if (decryptString(27, 31, 9890).equals(t)) {
            return decryptString(31, 42, 6901);
        } else if (decryptString(42, 51, 9254).equals(t)) {
            return decryptString(51, 63, 9504);
        } else if (decryptString(63, 76, 1635).equals(t)) {
            return decryptString(76, 93, 8952);
        } else if (decryptString(93, 105, 6651).equals(t)) {
            return decryptString(8, 15, 7793);
        } else if (decryptString(105, 118, 1454).equals(t)) {
            return decryptString(118, 130, 4634);
        }
        return null;
    }

    /**
     * 激励视频是否反转屏
     */
    protected boolean isRewardDirection() {
        return false;
    }

    /**
     * 激励视频可跳过时间
     */
    protected int getRewardSkipTime() {
        return 0;
    }

    /**
     * Builds a string of end - start characters by XOR-ing each table entry in [start, end) with
     * the key; for example start 0 and end 8 yields 8 characters.
     */
    private static String decryptString(int start, int end, int decryptKey) {
        char[] decryptChars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decryptChars[i] = (char) (decryptTable[start + i] ^ decryptKey);
        }
        return new String(decryptChars);
    }

    private static short[] decryptTable = new short[]{5220, 5223, 5243, 5238, 5220, 5247, 5238, 5235, 7714, 7717, 7728, 7715, 7717, 7716,
            7713, 5594, 5593, 5590, 5590, 5597, 5578, 6942, 6941, 6930, 6930, 6937, 6926, 9924, 9934, 9933, 9941, 6844,
            6843, 6835, 6842, 6823, 6840, 6836, 6817, 6844, 6842, 6843, 9300, 9283, 9297, 9287, 9300, 9282, 9296, 9289,
            9282, 9586, 9573, 9591, 9569, 9586, 9572, 9599, 9590, 9577, 9572, 9573, 9583, 1541, 1558, 1551, 1551, 1552,
            1536, 1553, 1542, 1542, 1549, 1557, 1548, 1543, 8894, 8877, 8884, 8884, 8871, 8875, 8891, 8874, 8893, 8893,
            8886, 8871, 8878, 8881, 8892, 8893, 8887, 6546, 6549, 6543, 6558, 6537, 6536, 6543, 6546, 6543, 6546, 6554,
            6551, 1479, 1472, 1472, 1483, 1500, 1472, 1473, 1498, 1479, 1485, 1483, 1487, 1482, 4691, 4692, 4692, 4703,
            4680, 4677, 4692, 4693, 4686, 4691, 4697, 4703, 3413, 3408, 3417, 3419, 3414, 3421, 3416, 3409, 17573,
            20112, -26259, 18700, 17387, -26625, 6902, 6906, 32682, 31156, 21728, 24736, 6902, 6906, 6441, 6462, 6444,
            6458, 6441, 6463, 6436, 6445, 6450, 6463, 6462, 6452, 3979, 3992, 3969, 3969, 3986, 3998, 3982, 3999, 3976,
            3976, 3971, 3986, 3995, 3972, 3977, 3976, 3970, -25058, 28324, 17608, 30831, 16927, 18474, 20160, -27875,
            18952, 21082, 26138};
}
