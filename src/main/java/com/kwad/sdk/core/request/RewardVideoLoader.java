/*
 * Loads reward-video ads. loadRewardVideoAd wraps the caller's scene, requestAdList sends an
 * AdLoadRequest through a JsonRequest and parses the reply into AdResultData, and the load
 * callback filters the returned templates by video URL and cache state before wrapping them as
 * RewardVideoAdImpl. Every result the listener sees is posted to the UI thread: first the raw
 * template count, then either an error or the ad list. After a successful delivery the load time
 * is reported and a web view starts loading the first ad's detail card URL.
 */
package com.kwad.sdk.core.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.page.widget.webview.KSApiWebView;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.videocache.manager.VideoCacheManager;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.reward.RewardVideoAdImpl;
import com.kwad.sdk.reward.RewardVideoCacheHelper;
import com.kwad.sdk.utils.UiThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频广告加载器
 */
public class RewardVideoLoader {
  private static short[] encodedChars = new short[] {5014, 5013, 5019, 5022, 5049, 5013, 5012, 5006, 5023, 5012, 5006,
          5032, 5023, 5005, 5019, 5000, 5022, 5051, 5022, 5082, 5002, 5019, 5021, 5023, 5033, 5017, 5023, 5012, 5023,
          5056, 5082, 7569, 7613, 7612, 7590, 7607, 7612, 7590, 7552, 7607, 7589, 7603, 7584, 7606, 7582, 7613, 7603,
          7606, 7583, 7603, 7612, 7603, 7605, 7607, 7584};

  /**
   * Nested classes below declare their own encodedChars and decode. A start, end and key triple
   * therefore only has meaning against the array of the class that calls decode.
   */
  private static String decode(int start, int end, int key) {
    char[] retStr = new char[end - start];
    for (int i = 0; i < (end - start); i++) {
      retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
    }
    return new String(retStr);
  }

  /**
   * Parses the reply with the scene attached and turns an empty result into an EMPTY_RESULT error.
   * Every other result goes to callback unchanged, and transport errors pass straight through as
   * code and message.
   */
  private static void requestAdList(final SceneExtraInfo scene, final List<String> extras,
                                    final boolean flag, final AdLoader.LoadCallback callback) {
    (new JsonRequest() {
      protected AdResultData parseAdResult(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        AdResultData mResultData = new AdResultData(scene.scene);
        mResultData.parseJson(jsonObject);
        return mResultData;
      }

      @Override
      protected BaseResultData parseResult(String json) throws JSONException {
        return this.parseAdResult(json);
      }

      @Override
      public NetworkRequest createRequest() {
        return this.buildRequest();
      }

      public AdLoadRequest buildRequest() {
        return new AdLoadRequest(scene, extras, flag, null);
      }
    }).execute(new RequestCallback<AdLoadRequest, AdResultData>() {
      @Override
      public void onError(AdLoadRequest request, int code, String msg) {
        callback.onError(code, msg);
      }

      @Override
      public void onSuccess(AdLoadRequest request, AdResultData response) {
        if (response.isAdResultDataEmpty()) {
          callback.onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
          return;
        }

        callback.onSuccess(response);
      }
    });
  }

  public static void loadRewardVideoAd(final SceneImpl sceneImpl, final KsLoadManager.RewardVideoAdListener listener) {
    // Taken before the request is sent, so the reported duration covers network, parsing,
    // filtering and the UI-thread hop.
    final long requestTime = SystemClock.elapsedRealtime();
    sceneImpl.setAdStyle(12);
    SceneExtraInfo scene = new SceneExtraInfo(sceneImpl);
    String s = decode(0, 31, 5114) + sceneImpl.getPageScene();
    KsLogger.debug(decode(31, 55, 7634), s);
    scene.playedDuration = sceneImpl.getPageScene();
    scene.stayDuration = 105L;
    // No photo ids and a false frequency flag, so the request body omits both.
    requestAdList(scene, null, false, new AdLoader.LoadCallback() {
      private short[] encodedChars = new short[] { 257, 25801, -30481, -26184, -29587, 28601, 256 };

      // Reads this callback's own encodedChars, not the class table, because the field shadows it.
      private String decode(int start, int end, int key) {
        char[] retStr = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
          retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
        }
        return new String(retStr);
      }


      @Override
      public void onError(final int code, final String msg) {
        // Logs and forwards the error on the UI thread. onSuccess also routes its filter failures
        // through here, so the listener receives them the same way.
        UiThreadUtils.runOnUiThread(new Runnable() {
          private short[] encodedChars = new short[] { -23877, -23880, -23882, -23885, -23931, -23886, -23904,
                  -23882, -23899, -23885, -23935, -23874, -23885, -23886, -23880, -23914, -23885, -23817, -23880, -23879,
                  -23918, -23899, -23899, -23880, -23899, -23827, -17651, -17663, -17654, -17653, -17580, -17589, -17635,
                  -17615, -17615, -17661, -17635, -17655, -17580, -17589, -17635, -22545, -22589, -22590, -22568, -22583,
                  -22590, -22568, -22530, -22583, -22565, -22579, -22562, -22584, -22560, -22589, -22579, -22584, -22559,
                  -22579, -22590, -22579, -22581, -22583, -22562};

          private String decode(int start, int end, int key) {
            char[] retStr = new char[end - start];
            for (int i = 0; i < (end - start); i++) {
              retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
            }
            return new String(retStr);
          }

          @Override
          public void run() {
            String s = decode(0, 26, -23849) + String.format(decode(26, 41, -17554), new Object[] { code, msg });
            KsLogger.debug(decode(41, 65, -22612), s);
            listener.onError(code, msg);
          }
        });
      }

      @Override
      public void onSuccess(final AdResultData adResultData) {
        UiThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              // Posted before filtering, so the count covers every template in the reply,
              // including null ones and ones later dropped.
              listener.onRequestResult(adResultData.adTemplateList.size());
            } catch (Throwable t) {
              KsLogger.printException(t);
            }

          }
        });
        List rewardAdItemList = new ArrayList();
        // hasData marks a template with a video URL. hasVideo marks one that also passed the cache
        // check and was added to the list.
        boolean hasData = false;
        boolean hasVideo = false;
        int preloadSize = SdkConfigManager.getVideoPreloadSize();

        for (AdTemplate t : adResultData.adTemplateList) {
          if (t == null) {
            continue;
          }
          // Templates missing a scene get the caller's sceneImpl.
          if (t.mAdScene == null && sceneImpl instanceof SceneImpl) {
            t.mAdScene = sceneImpl;
          }

          AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(t);
          String videoURL = AdInfoHelper.getVideoUrl(adInfo);
          if (TextUtils.isEmpty(videoURL)) {
            continue;
          }
          // negative: check the ad itself; positive: require (size * 1024) of cached video
          if (preloadSize < 0) {
            if (!RewardVideoCacheHelper.isVideoCached(t)) {
              hasData = true;
              continue;
            }
          } else if (preloadSize > 0) {
            VideoCacheManager cacheManager =
                    VideoCacheManager.getInstance(KsAdSDKImpl.get().getContext());
            // For example, a preload size of 800 asks for 800 * 1024 = 819200 of the URL to be
            // cached. At 0 neither check runs and every template with a URL is kept.
            if (!cacheManager.isCacheEnough(videoURL, preloadSize * 1024)) {
              hasData = true;
              continue;
            }
          }

          rewardAdItemList.add(new RewardVideoAdImpl(t));
          hasData = true;
          hasVideo = true;
        }

        // There are three outcomes. If no template had a video URL, the result is EMPTY_RESULT
        // with a suffix. If some had URLs but none passed the cache check, the result is
        // CACHE_FAILED. Otherwise the list is delivered.
        if (!hasData) {
          // decode here is the callback's, so the suffix comes from that callback's seven-entry
          // array.
          this.onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + decode(0, 7, 297));
        } else {
          if (!hasVideo) {
            this.onError(ErrorCode.CACHE_FAILED.code, ErrorCode.CACHE_FAILED.msg);
            return;
          }

          UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              listener.onRewardVideoAdLoad(rewardAdItemList);
              // Reporting and the detail card use only the first template in the reply, which may
              // not be the first ad in the delivered list.
              RewardVideoLoader.reportLoadDuration(adResultData, requestTime);

              try {
                // Wrapped so that a failure while preparing the card, such as a missing nested
                // field, cannot escape after the listener already has its ads.
                RewardVideoLoader.loadDetailWebCard(adResultData);
              } catch (Throwable t) {
                KsLogger.handleException(t);
              }

            }
          });
        }
      }
    });
  }

  /**
   * Creates a KSApiWebView on the SDK context and loads the first template's card URL. It returns
   * early when there is no context or the list is empty.
   */
  private static void loadDetailWebCard(AdResultData adResultData) {
    if (KsAdSDKImpl.get().getContext() == null) return;

    if (adResultData.adTemplateList.size() > 0) {
      AdTemplate adTemplate = adResultData.adTemplateList.get(0);
      AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
      KSApiWebView webView = new KSApiWebView(KsAdSDKImpl.get().getContext());
      webView.loadUrl(adInfo.adStyleInfo.playDetailInfo.detailWebCardInfo.cardUrl);
    }

  }

  /**
   * Measures elapsed realtime since requestTime, for example 1200 at request and 1650 now gives
   * 450. The value is reported against the first template when that template is not null.
   */
  private static void reportLoadDuration(AdResultData adResultData, long requestTime) {
    long loadTime = SystemClock.elapsedRealtime() - requestTime;
    if (adResultData.adTemplateList.size() > 0) {
      AdTemplate adTemplate = adResultData.adTemplateList.get(0);
      if (adTemplate != null) {
        ReportHelper.reportDuration(adTemplate, loadTime);
      }
    }

  }
}
