/*
 * Runs a waterfall ad load for one ad slot. load takes the slot's list of platform entries and may
 * reorder it; handleLoadError then walks the list one entry at a time, skips entries that fail its
 * checks, and hands the first usable entry to a platform adapter with this object as the listener.
 * A failure callback from the adapter re-enters handleLoadError to try the next entry. A timeout
 * posted in the constructor, or running out of entries, ends the load through onTimeout with the
 * accumulated error. Exposure, click and close callbacks are tracked per ad info in a state map
 * and reported, and release clears everything.
 */
package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.zalretro.adsuyi.cache.FrequencyManager;
import cn.zalretro.adsuyi.a.device.AdSdkInitializer;
import cn.zalretro.adsuyi.a.device.PollScheduler;
import cn.zalretro.adsuyi.a.device.ReportGate;
import cn.zalretro.adsuyi.core.model.ExtendedPosId;
import cn.zalretro.adsuyi.a.report.AdRequestReporter;
import cn.zalretro.adsuyi.core.sort.PlatformPosIdComparator;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.ad.material.ADSuyiMaterialNativeExpressAd;
import cn.zalretro.adsuyi.ad.scene.ADSuyiSceneAd;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;
import cn.zalretro.materialutil.listener.OnSuyiAdLogReportListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：处理加载流程中的平台选择、超时、频控、上报和曝光/点击回调
 */
public abstract class AbstractAdLoader<K extends AdExposureState, T extends ADSuyiAdInfo, R extends ADSuyiAdListener<T>, E extends ADSuyiAd<R>> implements AdLoader, ADSuyiAdListener<T> {
    // 内嵌字符串的编码数据
    private static short[] encodedStrings = {8309, 8302, 8297, 8305, 5526, 5517, 5514, 5522, 23125, 22347, 19215, 24767, 23417,
            20812, 19019, -30104, 23212, 23607, -30685, -1526, -28641, -28951, 19175, 25961, 1318, 1340, 1318, 944, 939,
            942, 939, 938, 946, 939, 20156, 17215, 26187, 20144, 17541, 24450, 24366, 28832, 24309, 27317, 18707, 17421,
            18495, 16906, -25090, 26926, 22726, 22661, 29551, 30017, 5728, 5754, 18473, 17834, -5802, 29626, 31375,
            -27155, 17804, -25153, 18473, 17834, 22545, 20300, 24798, 18469, 16912, 1630, 1627, 1618, 1616, 1629, 1622,
            1619, 1626, 23460, 28806, 30376, 31337, 18200, 19414, 16867, 24200, -29500, 20810, 24367, 31296, 19824,
            -27350, 28102, 17737, 28267, 26693, 21527, 22793, 21819, 24334, 30527, 23759, 1293, 1306, 1294, 1290, 1306,
            1292, 1291, -25825, 19326, 18135, 19682, 32094, 19321, 28087, 32642, 28493, 18346, 18064, 31178, 29282,
            18294, 19616, 18045, 30589, -27282, 18294, 19616, 18045, 31178, 29282, 30587, 18420, 5447, 5451, 18052,
            -27242, 31178, 29282, 20119, 17422, -24946, 19224, 18075, -32149, -25366, 25583, 5432, 5423, 5408, 30589,
            -27282, 30876, 30893, -31706, 27141, 23398, 32264, 27909, 17407, 18102, 28598, 17414, 32704, 30197, 28402,
            30456, 19742, 18102, -24056, 29289, 29583, 32704, 30197, -8525, -21944, 24428, 30135, 8667, 8666, 8652,
            8668, 8691, 8662, 8652, 8651, 16941, 18010, 29216, 30559, 2563, 2572, 2569, 2563, 2571, 8820, 8827, 8830,
            8820, 8828, 8788, 8783, 8778, 8783, 8782, 8790, 8783, -2409, -2416, -2416, -2405, -2420, -2416, -2415,
            -2422, -2409, -2403, -2405, -2401, -2406, -4100, -4097, -4144, -4116, -4125, -4122, -4116, -4124, -3299,
            -3310, -3305, -3299, -3307, 27714, 27727, 27733, 27734, 27722, 27719, 27743};

    private String posId; // 当前广告的广告位id
    private String adType; // 广告类型
    private long groupId; // 广告位所属广告组的id
    private  int loadMode; // 为 1 时更新轮询状态
    /**
     * Set from ExtendedPosId. A value of 1 marks a bidding request: it is passed to the adapter
     * params as true, and handleLoadError then allows only one fixed platform.
     */
    private  int bidType;
    /**
     * Clamped to the range 1..3 in load.
     */
    private int adCount; // 本次加载需求广告个数
    /**
     * Set to null by release, after which getSceneId returns an empty string.
     */
    private E ad;
    /**
     * May be null, in which case handleLoadError treats the list as exhausted on its first pass.
     */
    private List<ADSuyiPlatformPosId> platformPosIds;
    /**
     * The entry handed to the adapter, also used in exposure and click reports. It is null before
     * the first advance and after moving past the end of the list.
     */
    private ADSuyiPlatformPosId currentPosId;
    /**
     * Per-info exposure, click and close state. The code here only reads entries. A non-empty map
     * stops handleLoadError from trying further platforms, and the map is set to null on release.
     */
    private Map<T, K> stateByInfo = new HashMap<>();
    /**
     * When null, no timeout is ever posted.
     */
    private Handler handler;
    /**
     * Set to null once cancelled, so cancelling it again does nothing.
     */
    private Runnable timeoutTask;
    /**
     * Replaced on each platform attempt; the old loader is released before a new one is fetched.
     */
    private ADSuyiAdapterLoader adapterLoader;
    /**
     * Makes load run only once.
     */
    private boolean started;
    private boolean released;
    /**
     * Set by onTimeout and release. Once true, it stops further platform attempts and close
     * handling.
     */
    private boolean finished;
    /**
     * Stays true once PollScheduler returns true in updateFrequency, after which no further poll
     * updates are made.
     */
    private boolean skipRetry;
    /**
     * Starts at -1 so that the first advancePlatform selects index 0.
     */
    private int platformIndex = -1; // 依序加载的索引值

    private PlatformPosIdComparator comparator = new PlatformPosIdComparator();
    /**
     * Aggregate error for the whole load. Each skipped or failed entry's error is appended to it,
     * and its code and description are overwritten on timeout or exhaustion before onTimeout
     * passes it to the listener. It is null after release, so the error setters do nothing from
     * then on.
     */
    private ADSuyiError error = new ADSuyiError();

    /**
     * The timeout is started here, so the ad's timeout covers the time before load is called as
     * well as every platform attempt.
     */
    AbstractAdLoader(E ad, Handler handler) {
        this.ad = ad;
        this.handler = handler;
        adType = ad.getAdType();
        error.setAdType(adType);
        timeoutTask = new Runnable() {
            private short[] encodedStrings = {10145, -2112, -1431, -4004, 10643, -15904};

            @Override
            public void run() {
                // Code -20100 marks a timeout; onTimeout then hands the error collected from
                // earlier attempts to the listener.
                setErrorInfo(-20100, decodeString(0, 6, -23530));
                appendError(null);
                onTimeout();
            }

            // Same XOR decoding as the outer decodeString, but over this task's own array.
            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                }
                return new String(chars);
            }
        };
        startTimeout();
    }

    @Override
    public void load(ADSuyiPosId platformPosIdList, int adNum) {
        // Calls after the first one, or after release, are ignored.
        if (!started && !released) {
            started = true;
            posId = platformPosIdList.getPosId();
            groupId = platformPosIdList.getGroupId();
            platformPosIds = platformPosIdList.getPlatformPosIdList();
            // Only an ExtendedPosId carries loadMode and bidType. Otherwise both stay 0, which
            // disables poll updates and bidding mode.
            if (platformPosIdList instanceof ExtendedPosId) {
                ExtendedPosId expand = (ExtendedPosId) platformPosIdList;
                loadMode = expand.getLoadMode();
                bidType = expand.getBidType();
            }
            if (this.error != null) {
                this.error.setPosId(posId);
            }

            // Example: a request for 0 becomes 1, and a request for 5 becomes 3.
            if (adNum < 1) {
                adNum = 1;
            }
            if (adNum > 3) {
                adNum = 3;
            }
            this.adCount = adNum;

            if (platformPosIds != null) {
                // Frequency state is applied before sorting, so sortPlatformPosIds sees which
                // entries are already finished.
                FrequencyManager.getInstance().applyFinishedState(posId, platformPosIds);
                if (platformPosIdList.isLoopFrequencyType()) {
                    sortPlatformPosIds(platformPosIds);
                }
            }
            AdSdkInitializer.getInstance().onRetry();
            // Passing null starts the walk: no error is appended and the first entry is selected.
            handleLoadError(null);
        }
    }

    /**
     * Resets the finish time to 0 for entries not yet frequency-finished, then sorts the list in
     * place. Any exception is ignored, and loading continues with the list as it stands.
     */
    private void sortPlatformPosIds(List<ADSuyiPlatformPosId> platformPosIds) {
        try {
            for (ADSuyiPlatformPosId posIds : platformPosIds) {
                if (!posIds.isFrequencyFinished()) {
                    posIds.setFrequencyFinishTime(0);
                }
            }
            Collections.sort(platformPosIds, comparator);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdExpose(T info) {
        // Also returns early after release, because the state map is then null.
        if (!hasStates() || info == null) {
            return;
        }

        K state = stateByInfo.get(info);
        // Only the first exposure of each info counts. It sends a request report, records
        // frequency for the current entry, updates polling, notifies the listener and sends the
        // exposure log.
        if (state != null && !state.isExposed()) {
            state.setExposed(true);
            AdRequestReporter.reportAdRequest(decodeString(235, 242, 27686),
                    posId, 1, adType, currentPosId, groupId,getSceneId());
            FrequencyManager.getInstance().recordFrequency(posId, currentPosId);
            updateFrequency();
            if (ADSuyiAdUtil.canCallBack(ad)) {
                getListener().onAdExpose(info);
            }
            reportExpose(info);
        }
    }

    @Override
    public void onAdClick(T info) {
        if (!hasStates() || info == null) {
            return;
        }

        K state = stateByInfo.get(info);
        // The report and poll update happen only on an info's first click, but the listener
        // callback and click log below run on every click.
        if (state != null && !state.isClicked()) {
            state.setClicked(true);
            int clickType = 0;
            // For one specific ad type, the click type is read from the info's extra data when it
            // holds an Integer; otherwise it stays 0.
            if (decodeString(209, 222, -2306).equals(adType) &&
                    info instanceof ADSuyiBaseAdInfo) {
                Object clickTypeObj = ((ADSuyiBaseAdInfo) info).getExtInfo().get(decodeString(222, 230, -4209));
                if (clickTypeObj != null && clickTypeObj instanceof Integer) {
                    clickType = (int) clickTypeObj;
                }
            }
            AdRequestReporter.reportAdRequest(decodeString(230, 235, -3202),
                    posId, 1, adType, currentPosId, clickType, groupId,getSceneId());
            updateFrequency();
        }
        if (ADSuyiAdUtil.canCallBack(ad)) {
            getListener().onAdClick(info);
        }
        reportClick(info);
    }


    /**
     * 在曝光回调中，上报曝光日志
     */
    private void reportExpose(T info) {
        // Everything is skipped while ReportGate is disabled. Exceptions thrown during logging are
        // caught here and do not reach the caller.
        try {
            if (!ReportGate.getInstance().isEnabled()){
                return;
            }

            // Splash exposures are logged at once.
            if (ad instanceof ADSuyiSplashAd) {
                ReportGate.getInstance().reportAdLog(ad, info.getPlatform(), decodeString(0, 4, 8198), null);
            }
            //banner广告延迟上报曝光日志
            if (ad instanceof ADSuyiBannerAd) {
                // new Handler() binds to the calling thread's Looper, and the banner exposure log
                // is sent 400 ms later.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    private short[] encodedStrings = {-18963, -18954, -18959, -18967};

                    @Override
                    public void run() {
                        ReportGate.getInstance().reportAdLog(ad, info.getPlatform(), decodeString(0, 4, -19042), null);
                    }

                    private String decodeString(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedStrings[start + index] ^ key);
                        }
                        return new String(chars);
                    }
                };
                handler.postDelayed(runnable, 400);
            }
            if (ad instanceof ADSuyiNativeAd) {
                //模板
                if (info instanceof ADSuyiMaterialNativeExpressAd) {
                    /*
                     * 视频广告不上报日志
                     * */
                    if (isVideoInfo(info)) {
                        return;
                    }
                    // Only native express material ads that are not video are logged, together
                    // with their material view.
                    View adView = ((ADSuyiMaterialNativeExpressAd) info).getMaterialView();
                    ReportGate.getInstance().reportAdLogWithView(ad, info.getPlatform(), decodeString(4, 8, 5605), null, adView);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * True only for native ad infos that report themselves as video.
     */
    private boolean isVideoInfo(T info) {
        return ((info instanceof ADSuyiNativeAdInfo) && ((ADSuyiNativeAdInfo) info).isVideo());
    }

    /**
     * 在点击回调中，上报素材点击情况
     */
    private void reportClick(T info) {
        try {
            if (!ReportGate.getInstance().isEnabled()){
                return;
            }
            // For splash and banner ads, a click log is sent, and when it finishes, a material
            // report follows. The native express branch does the same with the material view and
            // skips video infos.
            if (ad instanceof ADSuyiSplashAd || ad instanceof ADSuyiBannerAd) {
                ReportGate.getInstance().reportAdLog(ad, info.getPlatform(), decodeString(197, 202, 8727), new OnSuyiAdLogReportListener() {
                    @Override
                    public void onAdLogReportFinish() {
                        ReportGate.getInstance().reportAdMaterial(ad, info.getPlatform());
                    }
                });
            } else if (ad instanceof ADSuyiNativeAd) {
                //模板
                if (info instanceof ADSuyiMaterialNativeExpressAd) {
                    /*
                     * 视频广告不上报日志
                     * */
                    if (isVideoInfo(info)) {
                        return;
                    }
                    View adView = ((ADSuyiMaterialNativeExpressAd) info).getMaterialView();
                    ReportGate.getInstance().reportAdLogWithView(ad, info.getPlatform(), decodeString(192, 197, 2656), new OnSuyiAdLogReportListener() {
                        @Override
                        public void onAdLogReportFinish() {
                            ReportGate.getInstance().reportAdMaterial(ad, info.getPlatform());

                        }
                    }, adView);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClose(T info) {
        // Closes are ignored once the loader is finished, so a close after timeout or release does
        // nothing.
        if (!hasStates() || isFinished() || info == null) {
            return;
        }

        K state = stateByInfo.get(info);
        // On an info's first close, this runs the hook, updates polling and notifies the listener.
        // By default it then releases the whole loader, so later callbacks for any info return
        // early.
        if (state != null && !state.isClosed()) {
            state.setClosed(true);
            onCloseHook();
            updateFrequency();
            if (ADSuyiAdUtil.canCallBack(ad)) {
                getListener().onAdClose(info);
            }
            if (shouldReleaseOnClose()) {
                release();
            }
        }
    }

    /**
     * 广告被关闭时的钩子方法
     */
    protected void onCloseHook() {
    }

    /**
     * 广告关闭时，是否需要触发release方法
     */
    protected boolean shouldReleaseOnClose() {
        // With this default of true, every first close releases the loader.
        return true;
    }

    @Override
    public void onAdFailed(ADSuyiError error) {
        // The failure is recorded against the entry that was loading, and then the next entry is
        // tried. After timeout or release, handleLoadError returns at once.
        FrequencyManager.getInstance().recordFrequency(posId, currentPosId);
        handleLoadError(error);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Forwards visibility changes to the active adapter only.
        if (adapterLoader != null) {
            if (isVisible) {
                adapterLoader.onResumed();
            } else {
                adapterLoader.onPaused();
            }
        }
    }

    @Override
    public void release() {
        // Only the first call does anything. Setting finished stops handleLoadError and onAdClose,
        // and clearing the map to null makes every callback return early.
        if (!released) {
            released = true;
            finished = true;
            try {
                ad = null;
                platformPosIds = null;
                currentPosId = null;
                // The task is removed from the handler if it is still posted, then dropped.
                cancelTimeout();
                releaseError();
                clearStates();
                releaseAdapterLoader();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    protected E getAd() {
        return ad;
    }

    protected boolean isFinished() {
        return finished;
    }

    protected Map<T, K> getStateMap() {
        return stateByInfo;
    }

    protected void setSkipRetry(boolean skipRetry) {
        this.skipRetry = skipRetry;
    }

    /**
     * Every caller here checks ADSuyiAdUtil.canCallBack(ad) first, since release sets ad to null.
     */
    protected R getListener() {
        return ad.getListener();
    }

    /**
     * False when no info state has been added, or when release has set the map to null.
     */
    protected boolean hasStates() {
        return stateByInfo != null && stateByInfo.size() > 0;
    }

    /**
     * 取消超时任务，回调加载失败并释放资源
     */
    private void onTimeout() {
        // The timer is cancelled first, so it cannot fire after exhaustion has already ended the
        // load. The finished check means onAdFailed reaches the listener at most once.
        cancelTimeout();
        if (!isFinished()) {
            finished = true;
            if (ADSuyiAdUtil.canCallBack(ad)) {
                getListener().onAdFailed(error);
            }
            release();
        }
    }

    private void releaseError() {
        if (error != null) {
            error.release();
            error = null;
        }
    }

    private void releaseAdapterLoader() {
        if (adapterLoader != null) {
            adapterLoader.release();
            adapterLoader = null;
        }
    }

    private void clearStates() {
        if (stateByInfo != null) {
            stateByInfo.clear();
            stateByInfo = null;
        }
    }

    /**
     * 切换到下一个平台广告位
     */
    private void advancePlatform() {
        // Example with two entries: successive calls select index 0, then 1, and then set
        // currentPosId to null at index 2, which handleLoadError treats as exhausted.
        platformIndex++;
        if (platformPosIds != null && platformPosIds.size() > platformIndex) {
            currentPosId = platformPosIds.get(platformIndex);
        } else {
            currentPosId = null;
        }
    }

    /**
     * 开启广告加载超时机制
     */
    private void startTimeout() {
        // Not posted if the ad is already released; the delay is the ad's own timeout value.
        if (handler != null && timeoutTask != null && !ADSuyiAdUtil.isReleased(ad)) {
            handler.postDelayed(timeoutTask, ad.getTimeout());
        }
    }

    /**
     * 处理广告加载异常，并依次尝试加载下一个平台广告位
     */
    private void handleLoadError(ADSuyiError error) {
        //已加载或者已经不需要继续加载，不需要执行加载
        if (hasStates() || isFinished() || ADSuyiAdUtil.isReleased(ad)) {
            // Stops when any info state exists, the loader is finished, or the ad is released.
            return;
        }
        if (error != null && ADSuyiLogUtil.needShowLog()) {
            ADSuyiLogUtil.d(decodeString(8, 27, 1286) + error.toString());
        }

        // Each failure is appended to the aggregate error before moving on, so the final failure
        // callback carries all of them.
        appendError(error);
        //切换到下一个平台广告位
        advancePlatform();
        // Past the last entry, or with no list, the load ends with code -20101 through onTimeout.
        // A null entry is skipped with -20107.
        if (platformPosIds == null || platformPosIds.size() <= platformIndex) {
            //所有的剩余平台都请求完毕
            setErrorInfo(-20101, decodeString(161, 192, 8639));
            onTimeout();
        } else if (currentPosId == null) {
            //当前平台广告位为空
            handleLoadError(ADSuyiError.createErrorDesc(decodeString(27, 34, 965),
                            null, -20107, decodeString(34, 44, 4303)));
        } else {
            final String platform = currentPosId.getPlatform(); // 广告平台
            final String platformPosId = currentPosId.getPlatformPosId(); // 平台广告位id
            ADSuyiAdapterIniter adapterIniter = AdSdkInitializer.getInstance().getAdapterIniter(platform); // 适配器的初始化类，用于获取 ADSuyiAdapterLoader
            final ADSuyiPlatform adSuyiPlatform = AdSdkInitializer.getInstance().getPlatform(platform); // 广告平台信息
            // Each skip below calls handleLoadError again, which advances once more, so the
            // recursion depth is bounded by the number of entries. A missing adapter initer or
            // platform info gives code -10004.
            if (adapterIniter == null || adSuyiPlatform == null) {
                handleLoadError(ADSuyiError.createErrorDesc(platform, platformPosId, -10004, platform +
                        decodeString(121, 161, 5483)));
                return;
            }

            String supportPlatform = (ad == null ? null : ad.getOnlySupportPlatform());
            // When the ad is limited to one platform, entries for every other platform are skipped
            // with code -1.
            if (!TextUtils.isEmpty(supportPlatform) && !supportPlatform.equals(platform)) {
                //仅限的广告平台不是当前平台，不处理当前平台
                handleLoadError(ADSuyiError.createErrorDesc(platform, platformPosId, -1, decodeString(44, 55, 5696)
                        + supportPlatform + decodeString(55, 71, 5722)));
                return;
            }

            // In bidding mode (bidType 1), only one fixed platform is allowed; other platforms are
            // skipped with code -20111.
            if(1 == bidType && !decodeString(71, 79, 1599).equals(platform)){
                handleLoadError(ADSuyiError.createErrorDesc(platform, null, -20111,
                        decodeString(79, 86, 5545)));
                return;
            }

            // Non-loop entries that have reached their frequency limit are skipped with code
            // -20112; loop lists were reordered in load instead.
            if (currentPosId != null && !currentPosId.isLoopFrequencyType() && currentPosId.isFrequencyFinished()) {
                handleLoadError(ADSuyiError.createErrorDesc(platform, platformPosId, -20112, decodeString(86, 93, 890)));
                return;
            }

            try {
                if (!ADSuyiAdUtil.isReleased(ad)) {
                    // Releasing before fetching keeps at most one adapter loader held at a time.
                    releaseAdapterLoader();
                    adapterLoader = adapterIniter.getSuyiAdapterLoader(adType);
                    // Code -20109 means the platform has no loader for this ad type.
                    if (adapterLoader == null) {
                        handleLoadError(ADSuyiError.createErrorDesc(platform, platformPosId, -20109,
                                decodeString(93, 103, 2884)));
                    } else {
                        // Polling is updated and the request is reported before the adapter is
                        // asked to load.
                        updateFrequency();
                        AdRequestReporter.reportAdRequest(decodeString(103, 110, 1407),
                                posId, adCount, adType, currentPosId, groupId,getSceneId());

                        // 构建适配器所需要的参数并进行请求
                        ADSuyiAdapterParams params = new ADSuyiAdapterParams(currentPosId, adSuyiPlatform,
                                bidType == 1, adCount, posId);
                        // This loader is the adapter's listener, so the adapter's callbacks come
                        // back into onAdExpose, onAdClick, onAdClose and onAdFailed.
                        adapterLoader.loadAd(ad, params, this);
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable here becomes error -20102, and the next entry is tried.
                throwable.printStackTrace();
                handleLoadError(ADSuyiError.createErrorDesc(getCurrentPlatform(), getCurrentPlatformPosId(), -20102,
                        decodeString(110, 121, 6312)));
            }
        }
    }

    String getCurrentPlatform() {
        // Falls back to a fixed label when no entry is current.
        return (currentPosId == null ? decodeString(202, 209, 8737) : currentPosId.getPlatform());
    }

    String getCurrentPlatformPosId() {
        return (currentPosId == null ? null : currentPosId.getPlatformPosId());
    }

    protected ADSuyiPlatformPosId getCurrentPosId() {
        return currentPosId;
    }

    /**
     * 更新当前轮询类型的状态
     */
    void updateFrequency() {
        // Runs only in load mode 1, and only until PollScheduler first returns true.
        if (!skipRetry && 1 == loadMode) {
            setSkipRetry(PollScheduler.getInstance().loadAd(adType));
        }
    }

    /**
     * Does nothing after release, because error is null then.
     */
    private void setErrorInfo(int code, String desc) {
        if (error != null) {
            error.setCode(code);
            error.setError(desc);
        }
    }

    private void appendError(ADSuyiError error) {
        if (this.error != null) {
            this.error.appendDesc(error);
        }
    }

    void cancelTimeout() {
        if (handler != null && timeoutTask != null) {
            // Removing and then nulling the task makes repeat calls do nothing.
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Subclass factory for per-info state; it is not called in this class.
     */
    protected abstract K createState();

    protected String getPosId() {
        return posId;
    }

    protected String getSceneId(){
        // Empty for ads that are not scene ads, including after release, when ad is null.
        String sceneId = "";
        if (ad instanceof ADSuyiSceneAd) {
            sceneId = ((ADSuyiSceneAd) ad).getSceneId();
        }
        return sceneId;
    }

    public long getGroupId() {
        return groupId;
    }

    protected String getAdType() {
        return adType;
    }

    // 解码内嵌的字符串
    private static String decodeString(int start, int end, int key) {
        // XORs each element of encodedStrings in [start, end) with key to form one char. end must
        // not be less than start or greater than the array length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
