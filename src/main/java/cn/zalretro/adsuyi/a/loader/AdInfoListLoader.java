/*
 * Turns a platform's list-of-ads callback into the common loader flow. A non-empty list cancels
 * the timeout and gives each ad its own exposure state in the shared state map. It then reports
 * the fill with the list size, updates frequency control and forwards the list to the user
 * listener when the ad may still call back. A null or empty list becomes an onAdFailed error
 * instead. The error message and the report action are built by decode from ENCODED.
 */
package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.a.report.AdRequestReporter;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.List;

/**
 * des: 返回AdInfo列表的广告载体
 */
public abstract class AdInfoListLoader<K extends AdExposureState, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListListener<T>, E extends ADSuyiAd<R>>
    extends AbstractAdLoader<K, T, R, E> implements ADSuyiAdInfoListListener<T> {
  /**
   * Entries 0 to 6 build the report action label and entries 7 to 15 build the empty-list message.
   */
  private static short[] ENCODED = {-10005, -10003, -9989, -9989, -9987, -10005, -10005, 16837, -26417, -18283, -28562,
      -26021, -21663, -21121, -32725, -19349};

  public AdInfoListLoader(E wad, Handler handler) {
    super(wad, handler);
  }

  @Override
  public void onAdReceive(List<T> adInfoList) {
    // A load that has finished or already holds states has handled its result, so this callback is
    // dropped without reporting or counting again.
    if (isFinished() || hasStates()) {
      return;
    }

    if (adInfoList == null || adInfoList.isEmpty()) {
      // -20110 is the code sent for an empty fill. The 9-char message comes from entries 7 to 15.
      onAdFailed(ADSuyiError.createErrorDesc(getCurrentPlatform(), getCurrentPlatformPosId(), -20110, decode(7, 16, -12783)));
      return;
    }

    // 取消超时检测
    cancelTimeout();

    for (int i = 0; i < adInfoList.size(); i++) {
      // Each ad gets a fresh state keyed by the ad object, so that later handling can look it up
      // by the same instance.
      getStateMap().put(adInfoList.get(i),createState());
    }

    // 请求成功上报
    String posId = getPosId();
    int adInfoSize = adInfoList.size();
    String adType = getAdType();
    ADSuyiPlatformPosId platformPosId = getCurrentPosId();
    long groupId = getGroupId();
    String sceneId = getSceneId();
    // The count sent is the list size. For example, a list of 3 ads reports 3, while the single-ad
    // loader always reports 1.
    AdRequestReporter.reportAdRequest(decode(0, 7, -10088), posId, adInfoSize, adType, platformPosId, groupId, sceneId);

    // 更新广告频控
    updateFrequency();

    // 检查可接口回调，回调出去
    if (ADSuyiAdUtil.canCallBack(getAd())) {
      getListener().onAdReceive(adInfoList);
    }
  }

  /** The failure message of an empty list, for the loaders that follow this one. */
  static String noAdMessage() {
    return decode(7, 16, -12783);
  }

  /** The report action of a fill, for the loaders that follow this one. */
  static String fillAction() {
    return decode(0, 7, -10088);
  }

  /**
   * Returns end minus start chars, each one the ENCODED entry XOR key cut to 16 bits. For example,
   * decode(0, 7, k) reads entries 0 to 6 and gives a 7-char string.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

}
