/*
 * Handles a platform callback that delivers one ad. The ad cancels the timeout, gets an exposure
 * state in the shared map and passes through the onTimeout hook. It is then reported as a
 * single-ad fill, frequency control is updated, and the ad reaches the user listener if it may
 * still call back. A null ad becomes an onAdFailed error instead.
 */
package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.a.report.AdRequestReporter;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * @描述: 返回AdInfo对象的广告载体
 */
public abstract class AdInfoLoader<K extends AdExposureState, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListener<T>, E extends ADSuyiAd<R>>
        extends AbstractAdLoader<K, T, R, E> implements ADSuyiAdInfoListener<T> {
    /**
     * Entries 0 to 8 build the null-ad message and entries 9 to 15 build the report action label.
     */
    private static short[] ENCODED = {21634, -29304, -21038, -31447, -28900, -16858, -18376, -27284, -24276, -8932, -8934,
            -8948, -8948, -8950, -8932, -8932};

    public AdInfoLoader(E wad, Handler handler) {
        super(wad, handler);
    }

    @Override
    public void onAdReceive(T adInfo) {
        // Stops handling once the load has ended or a state has already been recorded.
        if (isFinished() || hasStates()) {
            return;
        }

        if (adInfo == null) {
            onAdFailed(ADSuyiError.createErrorDesc(getCurrentPlatform(), getCurrentPlatformPosId(), -20110, decode(0, 9, -9386)));
            return;
        }

        // 取消超时检测
        cancelTimeout();

        // The state is keyed by the ad object. The skip handling in the subclass looks it up with
        // the same object.
        getStateMap().put(adInfo,createState());

        // This hook runs after the state is recorded and before reporting. The default does
        // nothing.
        onTimeout();

        // 请求成功上报
        String posId = getPosId();
        String adType = getAdType();
        ADSuyiPlatformPosId platformPosId = getCurrentPosId();
        long groupId = getGroupId();
        String sceneId = getSceneId();
        // The count is fixed at 1 because this path carries a single ad.
        AdRequestReporter.reportAdRequest(decode(9, 16, -8849), posId, 1, adType, platformPosId, groupId, sceneId);
        // 更新广告频控
        updateFrequency();

        // 检查可接口回调，回调出去
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onAdReceive(adInfo);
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
     * Override point for subclasses. It runs inside onAdReceive once for each delivered ad.
     */
    protected void onTimeout() {
        //do nothing
    }

}
