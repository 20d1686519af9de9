/*
 * Adds skip handling to the single-ad loader. When a skip arrives for an ad that has a state and
 * was not skipped before, the state is marked, a skip report is sent without a scene id, and the
 * user listener is told when the ad may still call back. Subclasses can suppress the report and
 * the callback through shouldSkipReport.
 */
package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.a.report.AdRequestReporter;
import cn.zalretro.adsuyi.core.holder.AdInfoHolder;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoSkipListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * des: 可跳过的广告
 */
public abstract class AdInfoSkipLoader<K extends AdInfoHolder, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoSkipListener<T>, E extends ADSuyiAd<R>>
    extends AdInfoLoader<K, T, R, E> implements ADSuyiAdInfoSkipListener<T> {
  /**
   * The five entries build the skip action label sent with the report.
   */
  private static short[] ENCODED = {29713, 29726, 29725, 29697, 29719};

  public AdInfoSkipLoader(E wad, Handler handler) {
    super(wad, handler);
  }

  @Override
  public void onAdSkip(T adInfo) {
    // A null ad or a missing state map means there is nothing loaded to skip, so the call is
    // ignored.
    if (adInfo == null || getStateMap() == null) {
      return;
    }

    // The lookup uses the object stored on receive, so an ad that was never delivered has no state
    // and is ignored.
    AdInfoHolder state = getStateMap().get(adInfo);
    if (state == null || state.isSkipped() || shouldSkipReport(state)) {
      // 重复跳过，或者二者条件满足其一，不需要再回调了
      return;
    }

    // Marking the state before reporting makes any later skip of the same ad stop at the isSkipped
    // check, so each ad is reported and forwarded once.
    state.setSkipped(true);

    // 跳过上报
    String posId = getPosId();
    String adType = getAdType();
    ADSuyiPlatformPosId platformPosId = getCurrentPosId();
    long groupId = getGroupId();
    // The six-argument overload sends code 0 and an empty scene id.
    AdRequestReporter.reportAdRequest(decode(0, 5, 29810), posId, 1, adType, platformPosId, groupId);

    if (ADSuyiAdUtil.canCallBack(getAd())) {
      getListener().onAdSkip(adInfo);
    }
  }

  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * 返回true时不处理跳过回调
   *
   * @param state 广告状态对象
   */
  protected boolean shouldSkipReport(AdInfoHolder state) {
    // By default every first skip goes through. Returning true suppresses both the report and the
    // listener call and leaves the state unmarked.
    return false;
  }

}
