/*
 * Process-wide singleton that holds preloaded templates grouped by position id. putTemplates
 * builds a new map, preloads each cover image, stamps each template with the current elapsed time
 * and a preload flag, then swaps the map in. getTemplates returns a filtered copy holding only
 * templates still inside their validity window. When sharing is enabled in config, it can fall
 * back to another position's list. Every instance method locks on the instance.
 */
package com.kwad.sdk.contentalliance.home;

import android.os.SystemClock;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ImagePreloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrefetchCache {
  private static short[] ENCODED_STRINGS = {7826, 7870, 7871, 7845, 7860, 7871, 7845, 7829, 7856, 7845, 7856, 7836,
    7860, 7868, 7826, 7856, 7858, 7865, 7860, 9151, 9133, 9146, 9129, 9188, 9189, 2385, 2429, 2428, 2406, 2423, 2428,
    2406, 2390, 2419, 2406, 2419, 2399, 2423, 2431, 2385, 2419, 2417, 2426, 2423, 976, 962, 981, 966, 907, 906, 899,
    964, 966, 983, 997, 970, 977, 976, 983, 997, 977, 962, 974, 966, 1002, 973, 965, 972, 899, 982, 977, 975, 899,
    926, 899, 7766, 7802, 7803, 7777, 7792, 7803, 7777, 7761, 7796, 7777, 7796, 7768, 7792, 7800, 7766, 7796, 7798,
    7805, 7792, 8498, 8496, 8487, 8494, 8493, 8483, 8486, 8546, 8497, 8483, 8500, 8487, 8546, 8498, 8493, 8497, 8459,
    8486, 8575, 4662, 4634, 4635, 4609, 4624, 4635, 4609, 4657, 4628, 4609, 4628, 4664, 4624, 4632, 4662, 4628, 4630,
    4637, 4624, 8792, 8791, 8798, 8794, 8777, 8826, 8791, 8791, 8723, 8722, 8618, 8582, 8583, 8605, 8588, 8583, 8605,
    8621, 8584, 8605, 8584, 8612, 8588, 8580, 8618, 8584, 8586, 8577, 8588, 5336, 5335, 5342, 5338, 5321, 5267, 5266,
    5275, 5323, 5332, 5320, 5362, 5343, 5254};

  /**
   * Created eagerly when the class loads; the private constructor keeps this the only instance.
   */
  private static PrefetchCache INSTANCE = new PrefetchCache();

  /**
   * Position id to templates; putTemplates replaces the whole map rather than merging into it.
   */
  private Map<Long, List<AdTemplate>> preloadCache = new HashMap<>();

  /**
   * Decodes an XOR-masked string from the table.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
    }
    return new String(chars);
  }

  private PrefetchCache() {
  }

  public static PrefetchCache getInstance() {
    return INSTANCE;
  }

  // A preloaded template stays valid until two minutes before its video URL cache time runs out.
  public static boolean isPreloadValid(AdTemplate adTemplate) {
    // Example: with a video URL cache time of 600000 ms, a template stays valid while fewer than
    // 480000 ms have passed since mCacheTime. With a cache time of 120000 ms or less, it is never
    // valid. elapsedRealtime is not affected by wall-clock changes.
    return AdTemplateUtils.isPhotoTemplate(adTemplate) && adTemplate.mPreloadData.isPreload
      && SystemClock.elapsedRealtime() - adTemplate.mPreloadData.mCacheTime < PhotoInfoUtils.getVideoUrlCacheTime(AdTemplateUtils.getPhotoInfo(adTemplate)) - 120000;
  }

  public List<AdTemplate> getTemplates(long positionId) {
    synchronized (this) {
      List<AdTemplate> templates = null;
      if (preloadCache != null) {
        templates = preloadCache.get(positionId);
        // With sharing on and this position empty, the first non-empty list in HashMap key order
        // is used, and that order is unspecified. If none is non-empty, templates is left as the
        // last list examined.
        if (SdkConfigManager.isPrefetchCacheShared() && (templates == null || templates.isEmpty())) {
          for (Long posId : preloadCache.keySet()) {
            templates = preloadCache.get(posId);
            if (templates != null && !templates.isEmpty()) {
              break;
            }
          }
        }
      }
      // Null means no list was found at all, which callers can tell apart from an empty list once
      // filtering is done.
      if (templates == null) {
        return null;
      }
      // Filtering works on a new ArrayList, so expired templates are dropped only from the result
      // and stay in the cache.
      List<AdTemplate> cacheList = new ArrayList<>(templates);
      Iterator<AdTemplate> iterator = cacheList.iterator();
      while (iterator.hasNext()) {
        AdTemplate adTemplate = iterator.next();
        if (!isPreloadValid(adTemplate)) {
          iterator.remove();
        }
      }
      return cacheList;
    }
  }

  public void putTemplates(List<AdTemplate> adTemplates) {
    synchronized (this) {
      KsLogger.debug(decode(0, 19, 7889), decode(19, 25, 9164));
      // A fresh map is filled and assigned only at the end, so templates from any earlier call are
      // discarded, not kept alongside. A null list throws in the loop before anything is replaced.
      Map<Long, List<AdTemplate>> preloadCache = new HashMap<>();
      for (AdTemplate adTemplate : adTemplates) {
        List<AdTemplate> cacheList = preloadCache.get(adTemplate.posId);
        if (cacheList == null) {
          cacheList = new ArrayList<>();
          preloadCache.put(adTemplate.posId, cacheList);
        }
        // Each cover image is preloaded as its template is added, using the SDK's application
        // context.
        String url = AdTemplateUtils.getCoverInfo(adTemplate).getUrl();
        KsLogger.debug(decode(25, 44, 2322), decode(44, 75, 931) + url);
        ImagePreloader.preload(KsAdSDKImpl.get().getContext(), url);
        // This timestamp and the flag below are what isPreloadValid checks later.
        adTemplate.mPreloadData.mCacheTime = SystemClock.elapsedRealtime();
        adTemplate.mPreloadData.isPreload = true;
        cacheList.add(adTemplate);
        KsLogger.debug(decode(75, 94, 7701), decode(94, 113, 8514) + adTemplate.posId);
      }
      this.preloadCache = preloadCache;
    }
  }

  public void clearCache() {
    synchronized (this) {
      KsLogger.debug(decode(113, 132, 4725), decode(132, 142, 8763));
      if (preloadCache != null) {
        // Empties the current map in place; the lists it held are not cleared.
        preloadCache.clear();
      }
    }
  }

  public void removeCache(final long posId) {
    synchronized (this) {
      KsLogger.debug(decode(142, 161, 8681), decode(161, 175, 5307) + posId);
      // An unknown position id does nothing.
      if (preloadCache == null || !preloadCache.containsKey(posId)) {
        return;
      }
      List<AdTemplate> adTemplates = preloadCache.get(posId);
      if (adTemplates != null) {
        // Empties the list object itself as well as removing its entry.
        adTemplates.clear();
      }
      preloadCache.remove(posId);
    }
  }

  public boolean hasNoCache(long mediaScene) {
    synchronized (this) {
      // The nested getTemplates call takes the same monitor again, which Java allows because
      // monitors are reentrant. The argument is used as a position id. The result is true both for
      // a null result and for a list with no valid templates.
      List<AdTemplate> adTemplates = getTemplates(mediaScene);
      return adTemplates == null ? true : adTemplates.isEmpty();
    }
  }
}
