package com.kwad.sdk.core.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.core.videocache.manager.VideoCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Splash ads fetched ahead of their showing: each splash template with a preload id has its video
 * cached whole, and the id is kept, with when it expires, until then. A splash load sends the ids
 * kept, and shows at once an ad whose id is kept.
 */
public class SplashPreloadManager {
    private static final SplashPreloadManager INSTANCE = new SplashPreloadManager();
    private static final int WHOLE_VIDEO = Integer.MAX_VALUE;

    public static SplashPreloadManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return KsAdSDKImpl.get().getContext().getSharedPreferences("ksad_splash_preload", Context.MODE_PRIVATE);
    }

    private static String preloadIdOf(AdTemplate adTemplate) {
        return AdInfoHelper.getPreloadId(AdTemplateUtils.getFirstAdInfo(adTemplate));
    }

    /** Caches the video of every template with a preload id and keeps its id; the number kept. */
    public int preload(AdResultData adResultData, boolean showing) {
        int count = 0;
        for (AdTemplate adTemplate : adResultData.adTemplateList) {
            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
            String preloadId = AdInfoHelper.getPreloadId(adInfo);
            if (TextUtils.isEmpty(preloadId)
                    || !VideoCacheManager.getInstance(KsAdSDKImpl.get().getContext()).preloadVideo(AdInfoHelper.getVideoUrl(adInfo), WHOLE_VIDEO)) {
                continue;
            }
            PreLoadItem item = new PreLoadItem();
            item.preloadId = preloadId;
            item.cacheTime = System.currentTimeMillis();
            item.expiredTime = item.cacheTime + adInfo.adPreloadInfo.validityPeriod * 1000L;
            preferences().edit().putString(preloadId, item.toJson().toString()).apply();
            count++;
        }
        return count;
    }

    /** The ids kept that have not expired. */
    public List<String> getPreloadIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (isValid(entry.getKey())) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    private boolean isValid(String preloadId) {
        String kept = preferences().getString(preloadId, null);
        if (kept == null) {
            return false;
        }
        try {
            PreLoadItem item = new PreLoadItem();
            item.parseJson(new JSONObject(kept));
            return item.expiredTime > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the answer's first ad was preloaded and has not expired. */
    public boolean checkPreloaded(AdResultData adResultData) {
        return !adResultData.adTemplateList.isEmpty() && isValid(preloadIdOf(adResultData.adTemplateList.get(0)));
    }

    /** Whether the answer's first ad can be preloaded: it has a preload id. */
    public boolean canPreload(AdResultData adResultData) {
        return !adResultData.adTemplateList.isEmpty() && !TextUtils.isEmpty(preloadIdOf(adResultData.adTemplateList.get(0)));
    }

    /** A model that PreloadItemParser reads and writes. */
    public static class PreLoadItem extends JsonModelBase {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
    }

    /** A model that SplashPreLoadParaJsonParser reads and writes. */
    public static class PreLoadPara extends JsonModelBase {
        public long spreadTime;
        public int isValidReturned;
    }
}
