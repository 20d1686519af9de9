/*
 * Loads ads for a list of scenes and prefetches their videos. prefetchScenes sends one request
 * built from the scenes. On a successful result, it keeps the non-null templates, replaces
 * PrefetchCache's contents with them and reports them. When the player, config and network all
 * allow it, it then queues one video prefetch task per distinct position id. The static
 * prefetching flag is set when a load starts, and while it is true later calls return without
 * loading.
 */
package com.kwad.sdk.contentalliance.home;

import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.AdListReportRequest;
import com.kwad.sdk.core.request.AdLoader.LoadCallback;
import com.kwad.sdk.core.request.AdLoader;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.deviceinfo.TemplateIdList;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.video.player.PlayerSettings;
import com.kwad.sdk.core.video.player.PlayerSupport;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwai.video.ksvodplayerkit.prefetcher.AdaptivePrefetchModel;
import com.kwai.video.ksvodplayerkit.prefetcher.BasePrefetchModel;
import com.kwai.video.ksvodplayerkit.prefetcher.KSPrefetcher;
import com.kwai.video.ksvodplayerkit.prefetcher.NomalPrefetchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrefetchHelper {
  private static short[] ENCODED_STRINGS = {563, 566, 566, 514, 544, 567, 574, 573, 563, 566, 518, 563, 545, 569, 626,
    9712, 9659, 9653, 9641, 9709, 3589, 3625, 3624, 3634, 3619, 3624, 3634, 3606, 3636, 3619, 3626, 3625, 3623, 3618,
    3595, 3623, 3624, 3623, 3617, 3619, 3636};

  // Masked strings used by the load callback.
  private static short[] CALLBACK_STRINGS = {1914, 1858, 1861, 1886, 1861, 1912, 1871, 1883, 1887, 1871, 1881, 1886,
    1895, 1867, 1860, 1867, 1869, 1871, 1880, 1802, 1861, 1860, 1903, 1880, 1880, 1861, 1880, 1802, 1863, 1881, 1869,
    1815, 6069, 6041, 6040, 6018, 6035, 6040, 6018, 6054, 6020, 6035, 6042, 6041, 6039, 6034, 6075, 6039, 6040, 6039,
    6033, 6035, 6020, 8265, 8293, 8292, 8318, 8303, 8292, 8318, 8282, 8312, 8303, 8294, 8293, 8299, 8302, 8263, 8299,
    8292, 8299, 8301, 8303, 8312, 6184, 6160, 6167, 6156, 6167, 6186, 6173, 6153, 6157, 6173, 6155, 6156, 6197, 6169,
    6166, 6169, 6175, 6173, 6154, 6232, 6167, 6166, 6187, 6157, 6171, 6171, 6173, 6155, 6155, 617, 631, 566, 619, 628,
    616, 626, 639, 571, 550, 571, 2677, 2666, 2678, 2636, 2657, 2597, 2616, 2597, 7840, 7911, 7909, 7924, 7873, 7925,
    7924, 7912, 7919, 7922, 7886, 7905, 7917, 7909, 7840, 7869, 7840, 2311, 2325, 2306, 2321};

  private static AtomicBoolean prefetching = new AtomicBoolean(false);

  /**
   * Decodes an XOR-masked string from the table.
   */
  private static String decode(int start, int end, int key) {
    // Chars come from ENCODED_STRINGS entries start to end-1, each XORed with key.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Decodes an XOR-masked string from the callback table.
   */
  private static String decodeCallback(int start, int end, int key) {
    // Same scheme as decode, but it reads CALLBACK_STRINGS.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (CALLBACK_STRINGS[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Picks an adaptive model when the photo has a non-empty manifest and adaptive prefetch is
   * enabled. Otherwise it uses a normal model on the video URL. It returns null for a null
   * template or when there is no URL, and both models get the template id as text plus the given
   * score.
   */
  private static BasePrefetchModel createPrefetchModel(AdTemplate adTemplate, int scoreIndex) {
    if (adTemplate != null) {
      PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
      String manifestString = PhotoInfoUtils.getManifest(photoInfo);
      if (!TextUtils.isEmpty(manifestString) && SdkConfigManager.isAdaptivePrefetchEnabled()) {
        String posId = String.valueOf(AdTemplateUtils.getId(adTemplate));
        return new AdaptivePrefetchModel(manifestString, posId, scoreIndex);
      }
      String srcUrl = AdTemplateUtils.getVideoUrl(adTemplate);
      if (!StringUtils.isEmpty(srcUrl)) {
        String posId = String.valueOf(AdTemplateUtils.getId(adTemplate));
        return new NomalPrefetchModel(srcUrl, posId, scoreIndex);
      }
    }
    return null;
  }

  public static void prefetchScenes(List<KsScene> sceneList) {
    // A null or empty list does nothing and leaves the flag as it was.
    if (sceneList != null && !sceneList.isEmpty()) {
      if (prefetching.get()) {
        return;
      }
      prefetching.set(true);
      AdListReportRequest.AdListReportParams reportParams = new AdListReportRequest.AdListReportParams();
      // Each scene contributes one SceneExtraInfo, in list order.
      for (KsScene sceneImpl : sceneList) {
        SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(sceneImpl);
        reportParams.adInfoList.add(sceneExtraInfo);
      }
      reportParams.sceneInfo = new StatusInfo();
      reportParams.extraInfo = new TemplateIdList(1);
      AdLoader.load(reportParams, new LoadCallback() {

        @Override
        public void onError(int code, String msg) {
          String tip = decodeCallback(0, 32, 1834) + msg;
          KsLogger.debug(decodeCallback(32, 53, 6134), tip);
        }

        @Override
        public void onSuccess(AdResultData adResultData) {
          String tag = decodeCallback(53, 74, 8202);
          KsLogger.debug(tag, decodeCallback(74, 103, 6264));
          // Any result other than 1 goes through onError, which only logs the message.
          if (adResultData.result != 1) {
            onError(ErrorCode.EMPTY_RESULT.code,
              ErrorCode.EMPTY_RESULT.msg);
          } else {
            List<AdTemplate> adTemplateList = new ArrayList<>();
            Map<Long, AdTemplate> posTemplateMap = new HashMap<>();
            // Every non-null template goes into the list, but the map keeps only the first
            // template per position. For example, A(pos 5), B(pos 5), C(pos 7) gives the list [A,
            // B, C] and the map {5: A, 7: C}.
            for (AdTemplate template : adResultData.adTemplateList) {
              if (template == null) {
                continue;
              }
              adTemplateList.add(template);
              if (!posTemplateMap.containsKey(template.posId)) {
                KsLogger.verbose(decodeCallback(103, 114, 539) + template.posId);
                String key = decodeCallback(114, 122, 2565) + template.posId + decodeCallback(122, 139, 7808) + AdTemplateUtils.getRawUserName(template);
                KsLogger.debug(tag, key);
                posTemplateMap.put(template.posId, template);
              }
            }
            // A result that contained only nulls is treated as empty.
            if (adTemplateList.isEmpty()) {
              onError(ErrorCode.EMPTY_RESULT.code,
                ErrorCode.EMPTY_RESULT.msg);
            } else {
              KsLogger.debug(tag, decodeCallback(139, 143, 2420));
              // The cache is cleared, refilled with the full list, and reported before any video
              // prefetch starts.
              PrefetchCache.getInstance().clearCache();
              PrefetchCache.getInstance().putTemplates(adTemplateList);
              ReportHelper.reportTemplatesLoaded(adTemplateList);
              // Only the first template per position is prefetched.
              prefetchIfAllowed(posTemplateMap);
            }
          }
        }
      });
    }
  }

  private static boolean canPrefetch() {
    // All five conditions must hold; any one failing skips prefetching entirely.
    boolean config = PlayerSupport.isAvailable()
      && SdkConfigManager.isVideoCacheEnabled()
      && SdkConfigManager.isScenePrefetchEnabled()
      && isNetworkAllowed()
      && PlayerSettings.isPrefetchSupported();
    return config;
  }

  private static void prefetchIfAllowed(Map<Long, AdTemplate> posTemplateMap) {
    if (canPrefetch()) {
      startPrefetchTasks(posTemplateMap);
    }
  }

  private static boolean isNetworkAllowed() {
    // Mode 1 allows any network, and mode 2 allows only a connected Wi-Fi; any other mode blocks
    // prefetching. && binds tighter than ||, so the Wi-Fi check applies only to mode 2.
    return SdkConfigManager.getPrefetchNetworkMode() == 1 ||
      SdkConfigManager.getPrefetchNetworkMode() == 2
        && DeviceUtils.isWifiConnected(KsAdSDKImpl.get().getContext());
  }

  private static void startPrefetchTasks(Map<Long, AdTemplate> posTemplateMap) {
    int scoreIndex = 0;
    // Scores fall in map key order, which HashMap leaves unspecified: the first key gets 1000, the
    // next 999, and so on. The index advances even when no model is created, so a skipped template
    // still uses up a score.
    for (Long key : posTemplateMap.keySet()) {
      AdTemplate adTemplate = posTemplateMap.get(key);
      BasePrefetchModel prefetchModel = createPrefetchModel(adTemplate, 1000 - scoreIndex++);
      if (prefetchModel != null) {
        // Only templates that produced a model are queued and logged with their user name and
        // position id.
        KSPrefetcher.getInstance().addTask(prefetchModel);
        String msg = decode(0, 15, 594) + AdTemplateUtils.getRawUserName(adTemplate) + decode(15, 20, 9680) + key;
        KsLogger.debug(decode(20, 41, 3654), msg);
      }
    }
  }
}
