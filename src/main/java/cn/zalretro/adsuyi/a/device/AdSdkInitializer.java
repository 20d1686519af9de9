/*
 * Keeps one shared instance that starts the SDK and holds its ad configuration. init loads and
 * boots the Admobile adapter through reflection and stops with an exception if it cannot be
 * loaded. It then sets up OAID, lifecycle callbacks, the crash handler and the floating ad
 * manager. Next it applies any locally cached config and requests a fresh one. Each applied config
 * goes through applyConfig, which stores it, loads or reuses platform adapters via initPlatforms
 * and, for remote configs only, starts polling. Listeners get onInitFinished once, on the first
 * applied config or the first unretried error. Log texts, class names and version strings are
 * XOR-coded short slices read by decode.
 */
package cn.zalretro.adsuyi.a.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.cache.ClickCache;
import cn.zalretro.adsuyi.cache.FrequencyManager;
import cn.zalretro.adsuyi.core.http.callback.AdConfigCallback;
import cn.zalretro.adsuyi.core.lifecycle.AdActivityLifecycleCallbacks;
import cn.zalretro.adsuyi.core.listener.AdInitListener;
import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.core.config.KeyValue;
import cn.zalretro.adsuyi.core.model.AdPlatformConfig;
import cn.zalretro.adsuyi.oaid.OaidManager;
import cn.zalretro.adsuyi.a.report.AdCoreFactory;
import cn.zalretro.adsuyi.a.report.AdCoreManager;
import cn.zalretro.adsuyi.a.report.SdkReporter;
import cn.zalretro.adsuyi.device.AdConfigParser;
import cn.zalretro.adsuyi.device.CrashHandler;
import cn.zalretro.adsuyi.device.EncryptedConfigStore;
import cn.zalretro.adsuyi.device.RandomIdUtil;
import cn.zalretro.adsuyi.device.ReflectUtil;
import cn.zalretro.adsuyi.device.TimeUtil;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdmobileAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiCookbookAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiNovelAdapterIniter;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.exception.ADSuyiException;
import cn.zalretro.adsuyi.exception.ADSuyiInitException;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 初始化核心类。
 * 负责 SDK 的内部初始化流程，包括配置拉取、广告平台适配器加载和初始化。
 */
public class AdSdkInitializer {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile AdSdkInitializer instance;

    // 编码后的字符串数据，由 decode 解出
    private static short[] encoded = {5375, 5346, 5372, 5346, 5371, 5346, 5372, 5364, 5374, 5368, 5373, 6991, 6994, 6988,
            6994, 6987, 6994, 6988, 6981, 6988, 6989, 6989, 3661, 3664, 3662, 3664, 3654, 3664, 3662, 3655, 3663, 3662,
            3663, 6313, 6324, 6314, 6324, 6306, 6324, 6314, 6307, 6315, 6316, 6315, 3653, 3672, 3655, 3672, 3654, 3672,
            3655, 3655, 3654, 3652, 3655, 6397, 6368, 6399, 6368, 6398, 6368, 6399, 6399, 6399, 6392, 6399, 12109,
            12112, 12111, 12112, 12111, 12112, 12111, 12111, 12108, 12104, 12111, 5413, 5432, 5415, 5432, 5415, 5432,
            5415, 5412, 5415, 5411, 5415, 2823, 2842, 2821, 2842, 2822, 2842, 2820, 2821, 2820, 2816, 2821, 3253, 3240,
            3255, 3240, 3252, 3240, 3254, 3255, 3254, 3250, 3252, 5478, 5499, 5476, 5499, 5478, 5499, 5477, 5479, 5476,
            5484, 5476, 12214, 12203, 12212, 12203, 12208, 12203, 12213, 12214, 12213, 12215, 12212, 259, 286, 257, 286,
            261, 286, 256, 259, 256, 258, 258, 6927, 6930, 6925, 6930, 6922, 6930, 6924, 6927, 6925, 6917, 6925, 8117,
            8104, 8116, 8104, 8118, 8104, 8118, 8117, 8116, 8115, 8119, 5859, 5886, 5858, 5886, 5857, 5886, 5856, 5860,
            5857, 5861, 5857, 4284, 4283, 4284, 4257, 4241, 4276, 4257, 4276, 4344, 4344, 4344, 4331, 4341, 4262, 4286,
            4284, 4261, 4249, 4282, 4278, 4276, 4281, 4246, 4276, 4278, 4285, 4272, 2438, 2433, 2438, 2459, 2475, 2446,
            2459, 2446, 2498, 2498, 2498, 2513, 2511, 2438, 2433, 2438, 2459, 2475, 2446, 2459, 2446, 2511, 2438, 2460,
            2511, 2433, 2432, 2459, 2511, 2433, 2458, 2435, 2435, 2499, 2511, 2438, 2460, 2467, 2432, 2444, 2446, 2435,
            2475, 2446, 2459, 2446, 2511, 2517, 2511, 2607, 2605, 2614, 2601, 2622, 2620, 2598, 2674, 2674, 2674, 2657,
            2687, 2607, 2605, 2614, 2601, 2622, 2620, 2598, 2687, 2614, 2604, 2687, 2407, 2404, 2412, 2424, 2415, 2400,
            2342, 2342, 2342, 2357, 2347, 2402, 2405, 2402, 2431, 2659, 2660, 2659, 2686, 2638, 2667, 2686, 2667, 2599,
            2599, 2599, 2612, 2602, 2659, 2660, 2659, 2686, 2638, 2667, 2686, 2667, 2602, 2659, 2681, 2602, 2660, 2687,
            2662, 2662, 2598, 2602, 2659, 2681, 2630, 2661, 2665, 2667, 2662, 2638, 2667, 2686, 2667, 2602, 2608, 2602,
            20004, 17319, 4118, 4147, 4150, 4135, 4131, 4146, 4133, 4100, 4147, 4156, 24154, 30072, 29526, 20228, 16922,
            25119, 30587, 26323, 4118, 4115, 4100, 4130, 4142, 4158, 4100, 4147, 4156, 19133, 18238, 5263, 5290, 5295,
            5310, 5306, 5291, 5308, 5277, 5290, 5285, 29153, 30671, 25162, 5263, 5258, 5277, 5307, 5303, 5287, 5277,
            5290, 5285, 26246, 29666, 23284, 28340, 1490, 23425, 22018, 29558, 22511, 23609, 21402, -31163, 22052,
            23747, -30505, -1282, -29179, 27954, 25111, 25565, 20948, 24078, 21655, 29450, 23398, 23425, 22018, 29558,
            1459, 1430, 1427, 1410, 1414, 1431, 1408, 1441, 1430, 1433, -1282, 23664, 25198, 22528, 24078, 21655, 23428,
            23282, 20957, 19316, 26629, 26676, -29179, 27954, 25111, 26629, 26676, 25565, 20948, -27457, 31388, 28305,
            32156, 5642, 5647, 5638, 5636, 5641, 5634, 5639, 5646, 878, 783, 810, 815, 830, 826, 811, 828, 797, 810,
            805, 878, 824, 811, 828, 829, 807, 801, 800, 878, 807, 829, 878, 884, 878, 2547, 2546, 2539, 2552, 2545,
            4669, 4657, 4657, 4661, 4668, 4657, 4657, 4661, 9764, 9763, 9790, 9785, 9772, 9761, 9761, 9778, 9761, 9764,
            9790, 9785, 9778, 9791, 9768, 9772, 9769, 9778, 9785, 9764, 9760, 9768, 2109, 2104, 2095, 2057, 2053, 2069,
            2095, 2072, 2071, 2140, 2090, 2073, 2062, 2063, 2069, 2067, 2066, 2140, 2118, 2140, 4281, 4284, 4277, 4279,
            4282, 4273, 4276, 4285, -27229, 25881, 20341, 29650, 18862, 17453, 22992, -26848, 23015, 28071, 6129, 6141,
            -25558, 32541, 28728, 19489, 18104, 17233, 31274, 31259, 30488, 18024};

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two racing threads from each creating an instance.
     */
    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (AdSdkInitializer.class) {
                if (instance == null) {
                    instance = new AdSdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Adapter initers keyed by class name or platform key. init stores the Admobile initer here
     * first, so a platform entry with the same key reuses that booted instance instead of loading
     * a second one.
     */
    private final Map<String, ADSuyiAdapterIniter> adapterMap = new HashMap<>();
    /**
     * Main-looper handler passed to each AdConfigCallback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receivers of the single onInitFinished call; a listener added after init has finished is
     * never called by notifyListeners.
     */
    private final List<AdInitListener> listeners = new ArrayList<>();

    /**
     * Generated once per instance and never changed; it keys the cached config load, tags every
     * config request and is what isSessionId compares against.
     */
    private final String sessionId = RandomIdUtil.randomId(32);
    /**
     * Set only by notifyListeners and never reset, so the finish callback fires at most once per
     * process.
     */
    private boolean initFinished;
    private ADSuyiInitConfig initConfig;
    private AdConfig adConfig;
    private AdPlatformConfig platformConfig;
    private AdPlatformConfig cookbookConfig;
    private AdActivityLifecycleCallbacks lifecycleCallbacks;
    private ADSuyiAdmobileAdapterIniter admobileIniter;
    private ADSuyiCookbookAdapterIniter cookbookIniter;
    private ADSuyiNovelAdapterIniter novelIniter;
    /**
     * Set only from remote configs, true exactly when their ad type equals 618; cached configs
     * leave it unchanged.
     */
    private boolean is618Mode;
    /**
     * lastResult and lastMessage are written only on the config error path that is not retried.
     */
    private boolean lastResult;
    private String lastMessage;
    /**
     * Counter for onRetry, compared against the retry limit of the current config.
     */
    private int retryCount;

    private AdCoreManager adCoreManager;

    private AdSdkInitializer() {}

    /**
     * 初始化 SDK。
     */
    public void init() {
        ADSuyiLogUtil.d(decode(517, 537, 2172) + ADSuyiSdk.getInstance().getSdkVersion());
        // 获取外部初始化配置并缓存
        initConfig = ADSuyiSdk.getInstance().getConfig();
        // 反射加载并启动 Admobile 适配器
        String className = decode(537, 545, 4312);
        // loadAdapter may return null; in that case init throws error -10003 before any other
        // setup runs, so nothing below is reached.
        admobileIniter = (ADSuyiAdmobileAdapterIniter) ReflectUtil.loadAdapter(className);
        if (admobileIniter == null) {
            throw new ADSuyiInitException(new ADSuyiError(-10003, decode(545, 567, 6109)));
        }
        // Booted before being stored, so the map holds only an initer that has been booted.
        admobileIniter.boot();
        adapterMap.put(className, admobileIniter);
        // 初始化广告核心管理层
        adCoreManager = new AdCoreFactory();
        // 初始化 OAID
        OaidManager.getInstance().init(
                ADSuyiSdk.getInstance().getContext(),
                initConfig == null || initConfig.isCanUseOaid());
        // 注册 Activity 生命周期回调
        registerLifecycleCallbacks();
        CrashHandler.getInstance(ADSuyiSdk.getInstance().getContext());
        FloatingAdManager.getInstance().init();
        // 尝试从本地缓存加载配置
        applyConfig(EncryptedConfigStore.loadConfig(sessionId), true);
        // 拉取最新配置
        requestConfig();
    }

    /**
     * 拉取远程广告配置。
     */
    private void requestConfig() {
        // Every call builds a new callback with its own coded strings; onConfigError can call
        // requestConfig again, so one init may issue several requests.
        SdkReporter.reportWithListener(new AdConfigCallback(sessionId, handler) {
            // 编码后的字符串数据，由 decode 解出
            private final short[] encoded = {9849, 9854, 9849, 9828, 9776, 9844, 9841, 9828, 9841, 9776, 9826, 9845,
                    9825, 9829, 9845, 9827, 9828, 9776, 9827, 9829, 9843, 9843, 9845, 9827, 9827, 9790, 9790, 9790, 233,
                    238, 233, 244, 160, 228, 225, 244, 225, 160, 242, 229, 241, 245, 229, 243, 244, 160, 230, 225, 233,
                    236, 229, 228, 173, 173, 190, 160, 227, 239, 228, 229, 160, 186, 160, 5573, 5577, 5516, 5531, 5531,
                    5510, 5531, 5577, 5587, 5577};

            // A successful remote config is applied with isCache false, which is the only path
            // that starts polling and the floating ad manager.
            @Override
            protected void onConfigLoaded(AdConfig config) {
                ADSuyiLogUtil.d(decode(0, 28, 9744));
                AdSdkInitializer.this.applyConfig(config, false);
            }

            @Override
            protected void onConfigError(boolean result, int code, String message) {
                // Only code -1003 is retried, and only while ConfigRetryBudget allows it and has
                // retries left. Each retry consumes one. Any other failure records result and
                // message and finishes init.
                ADSuyiLogUtil.d(decode(28, 63, 128) + code + decode(63, 73, 5609) + message);
                if (code == -1003 &&
                        ConfigRetryBudget.getInstance().canRetry() &&
                        ConfigRetryBudget.getInstance().getRetryCount() > 0) {
                    ConfigRetryBudget.getInstance().consumeRetry();
                    requestConfig();
                } else {
                    // If a cached config already finished init, these fields are still
                    // overwritten, but notifyListeners does nothing because initFinished is
                    // already true.
                    AdSdkInitializer.this.lastResult = result;
                    AdSdkInitializer.this.lastMessage = message;
                    notifyListeners();
                }
            }

            // Same XOR scheme as the outer decode, but it reads this callback's own encoded array,
            // which shadows the outer static one. The start index is inclusive and the end index
            // is exclusive; an end below start or past the array throws.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Null is ignored; adding the same listener twice gets it called twice.
     */
    public void addListener(AdInitListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * removeAll drops every occurrence that is equal to an element of the list, so duplicates are
     * removed too; a null or empty list is a no-op.
     */
    public <T extends AdInitListener> void removeListeners(List<T> list) {
        if (list != null && list.size() > 0) {
            listeners.removeAll(list);
        }
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    /**
     * 获取 Admobile 适配器初始化器。
     */
    ADSuyiAdmobileAdapterIniter getAdmobileIniter() {
        return admobileIniter;
    }

    /**
     * 根据 key 获取平台配置。
     */
    public ADSuyiPlatform getPlatform(String key) {
        // Returns null until a config with a platform map has been applied.
        if (adConfig != null && adConfig.getPlatforms() != null) {
            return adConfig.getPlatforms().get(key);
        }
        return null;
    }

    /**
     * 根据 key 获取适配器初始化器。
     */
    public ADSuyiAdapterIniter getAdapterIniter(String key) {
        // Holds only adapters already loaded by init or initPlatforms; returns null for any other
        // key.
        return adapterMap.get(key);
    }

    /**
     * 根据 key 获取广告位信息。
     */
    public ADSuyiPosId getPosId(String key) {
        // Returns null until a config with a position map has been applied.
        if (adConfig != null && adConfig.getPosIds() != null) {
            return adConfig.getPosIds().get(key);
        }
        return null;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 检查指定 sessionId 是否与当前初始化会话一致。
     */
    public boolean isSessionId(String sessionId) {
        // A null argument returns false.
        return this.sessionId != null && this.sessionId.equals(sessionId);
    }

    /**
     * Returns 1 when no config has been applied yet; otherwise the config decides.
     */
    public int getConfigType() {
        if (adConfig == null) {
            return 1;
        }

        return adConfig.getConfigType();
    }

    public ADSuyiInitConfig getInitConfig() {
        return initConfig;
    }

    public boolean isLastResult() {
        return lastResult;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public boolean is618Mode() {
        return is618Mode;
    }

    /**
     * Callbacks are registered only when the SDK context is an Application; otherwise
     * lifecycleCallbacks stays null and getLifecycleCallbacks returns null.
     */
    private void registerLifecycleCallbacks() {
        // 如果传入的是 Application，注册 Activity 生命周期回调
        if (ADSuyiSdk.getInstance().getContext() instanceof android.app.Application) {
            lifecycleCallbacks = new AdActivityLifecycleCallbacks();
            ((android.app.Application) ADSuyiSdk.getInstance().getContext())
                    .registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public AdActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * 获取默认广告位 ID。
     */
    public ADSuyiPosId getDefaultPosId() {
        if (adConfig == null) {
            return null;
        }

        return adConfig.getDefaultPosId();
    }

    /**
     * 打开小说阅读器页面。
     */
    public boolean openNovelActivity() {
        // novelIniter is set only in initPlatforms when the novel JSON is non-empty, so this
        // returns false before that or when no novel plugin loaded.
        if (novelIniter != null) {
            return novelIniter.openNovelActivity();
        }
        return false;
    }

    /**
     * 获取小说 Fragment。
     */
    public Fragment getNovelFragment() {
        // Null until initPlatforms has loaded the novel plugin.
        if (novelIniter == null) {
            return null;
        }

        return novelIniter.getNovelFragment();
    }

    /**
     * False before any config is applied.
     */
    public boolean shouldRefresh() {
        return adConfig != null && adConfig.isRefreshEnabled();
    }

    /**
     * 获取重试次数限制。
     */
    public int getRetryLimit() {
        // A limit of 0, including when there is no config yet, turns onRetry into a no-op.
        return adConfig == null ? 0 : adConfig.getRetryLimit();
    }

    /**
     * 记录一次重试，达到限制后重置并重新拉取配置。
     */
    public void onRetry() {
        // Counts calls and re-requests config on reaching the limit. Example with a limit of 3:
        // calls one and two raise retryCount to 1 and 2; call three reaches 3, resets it to 0 and
        // calls requestConfig. The limit is read again on every call, so a newly applied config
        // changes the threshold mid-count.
        if (getRetryLimit() <= 0) {
            return;
        }

        retryCount++;
        if (retryCount >= getRetryLimit()) {
            resetRetry();
            requestConfig();
        }
    }

    /**
     * Called by onRetry when the limit is reached; callers may also use it to restart the count.
     */
    public void resetRetry() {
        retryCount = 0;
    }

    /**
     * Used for both the cached and the remote config. A null config is only logged and does not
     * call notifyListeners. A cached config can be rejected by shouldSkipConfig.
     */
    private void applyConfig(AdConfig config, boolean isCache) {
        if (config != null) {
            if (shouldSkipConfig(isCache, config)) {
                ADSuyiLogUtil.d(decode(176, 203, 4309));
                return;
            }
            ADSuyiLogUtil.d(decode(203, 252, 2543) + isCache);
            ADSuyiLogUtil.d(decode(252, 275, 2655) + ADSuyiSdk.getInstance().getConfig().isAgreePrivacyStrategy());
            // Every config that gets past the skip check replaces adConfig, so the remote config
            // overrides the cached one.
            adConfig = config;
            // Both platform configs are built only from the first applied config. Later configs
            // update adConfig but keep the app id, key, channel and JSON chosen first.
            if (platformConfig == null) {
                platformConfig = new AdPlatformConfig(config.getAppId(), config.getAppKey(), config.getChannel(),
                        config.getNovelJson());
            }
            if (cookbookConfig == null) {
                cookbookConfig = new AdPlatformConfig(config.getAppId(), config.getAppKey(), config.getChannel(),
                        config.getCookbookJson());
            }
            // Only enables refreshing; a later config with refresh off does not turn it back off
            // here.
            if (config.isRefreshEnabled()) {
                ReportGate.getInstance().refreshEnabled();
            }
            if (config.isLogSdkEnabled()) {
                ADSuyiLogUtil.d(decode(275, 290, 2315));
                admobileIniter.initLogSdk();
                // shouldReportDevice also stamps the current time when it returns true, so it is
                // evaluated only when the install list is enabled.
                if (config.isInstallListEnabled() && shouldReportDevice()) {
                    if (admobileIniter != null) {
                        admobileIniter.installListRead();
                    }
                }
            }
            // Loads and initializes adapters for every platform in this config; version check
            // failures from initPlatform can propagate out of applyConfig.
            initPlatforms(config.getPlatforms());

            // Frequency records are cleared on every applied config, cached or remote.
            FrequencyManager.getInstance().clearRecords();
            // Only remote configs set the ad type, start polling, start the floating ad manager
            // and pass the ad type to the click cache, so a cached config alone never starts
            // these.
            if (!isCache) {
                int adType = config.getAdType();
                is618Mode = 618 == adType;
                PollScheduler.getInstance().setLoadMode(adType);
                PollScheduler.getInstance().start(config.getPollConfig(), config.getChannel());
                FloatingAdManager.getInstance().start();
                ClickCache.getInstance().setAdType(adType);
            }
            // Finishes init on the first applied config, which is usually the cached one when it
            // exists and is not skipped.
            notifyListeners();
        } else {
            ADSuyiLogUtil.d(decode(290, 335, 2570) + isCache);
        }
    }

    /**
     * Only cached configs are ever rejected. The first time window containing now is looked for.
     * If none matches, the config is kept. If one matches and is valid, the config is kept only
     * when its own time lies strictly inside that window. Any throwable is printed and the config
     * is kept.
     */
    private boolean shouldSkipConfig(boolean isCache, AdConfig config) {
        if (isCache && config != null) {
            List<KeyValue> pairs = AdConfigParser.parseKeyValuePairs(config.getTimeWindows());
            if (pairs != null && pairs.size() > 0) {
                try {
                    long startTime = 0;
                    long endTime = 0;
                    long currentTime = TimeUtil.currentTimeMillis();
                    for (int i = 0; i < pairs.size(); i++) {
                        KeyValue pair = pairs.get(i);
                        startTime = pair.getStartTime();
                        endTime = pair.getEndTime();
                        // Leaving the loop here keeps this window's bounds; otherwise the two
                        // resets below clear them, so after the last iteration non-zero bounds
                        // mean a window was hit.
                        if (currentTime >= startTime && currentTime <= endTime) {
                            break;
                        }
                        // 没有命中任何时间段时按未配置处理
                        startTime = 0;
                        endTime = 0;
                    }

                    // Example: the window is 1000–2000 and now is 1500. A config time of 900
                    // returns true and skips the cache, while 1200 keeps it. A window with a start
                    // of 0, or an end not after its start, never causes a skip.
                    if (startTime > 0 && endTime > startTime) {
                        long dataTime = config.getConfigTime();
                        return !(dataTime > startTime && dataTime < endTime);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Synchronized on this so two configs cannot load the same adapter at once. The novel and
     * cookbook plugins are tried only when the platform map is non-empty.
     */
    private void initPlatforms(Map<String, ADSuyiPlatform> platformMap) {
        synchronized (this) {
            if (platformMap != null && platformMap.size() > 0) {
                try {
                    for (Map.Entry<String, ADSuyiPlatform> entry : platformMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }

                        String key = entry.getKey();
                        ADSuyiPlatform platform = entry.getValue();
                        if (key == null || platform == null) {
                            continue;
                        }
                        // 反射加载各广告平台适配器
                        ADSuyiAdapterIniter initer = adapterMap.get(key);
                        // A class that cannot be loaded is logged and skipped, and it is not
                        // stored, so a later config tries to load it again.
                        if (initer == null) {
                            initer = (ADSuyiAdapterIniter) ReflectUtil.loadAdapter(key);
                            if (initer == null) {
                                ADSuyiLogUtil.d(key + decode(392, 449, 1522));
                                continue;
                            }
                            adapterMap.put(key, initer);
                        }
                        // 已初始化的平台仅对指定平台再次初始化，其余跳过
                        if (initer.inited()) {
                            if (decode(449, 457, 5739).equals(key)) {
                                initPlatform(key, platform, initer);
                            }
                            continue;
                        }
                        ADSuyiLogUtil.d(key + decode(457, 482, 846) + initer.getAdapterVersion());
                        initPlatform(key, platform, initer);
                    }
                    // 初始化小说插件
                    if (novelIniter == null && !TextUtils.isEmpty(platformConfig.getNovelJson())) {
                        try {
                            novelIniter = (ADSuyiNovelAdapterIniter) ReflectUtil
                                    .loadAdapter(decode(482, 487, 2461));
                            novelIniter.init(null, platformConfig);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // 初始化菜谱插件
                    if (cookbookIniter == null && !TextUtils.isEmpty(cookbookConfig.getNovelJson())) {
                        try {
                            cookbookIniter = (ADSuyiCookbookAdapterIniter) ReflectUtil
                                    .loadAdapter(decode(487, 495, 4702));
                            cookbookIniter.init(null, cookbookConfig);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    // ADSuyiException类型的异常需要继续往外抛出
                    if (e instanceof ADSuyiException) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The version checks throw error -10010 for a missing or empty list of supported SDK versions
     * and -10011 for no match. A failure inside the adapter's own init is only printed.
     */
    private void initPlatform(String key, ADSuyiPlatform platform, ADSuyiAdapterIniter initer) {
        // 校验适配器版本兼容性
        List<String> supportVersions = initer.getSupportADSuyiSdkVersions();
        if (supportVersions == null || supportVersions.isEmpty()) {
            throw new ADSuyiInitException(new ADSuyiError(
                    -10010,
                    key + decode(364, 392, 5326)));
        }

        if (!isVersionSupported(key, supportVersions)) {
            throw new ADSuyiInitException(new ADSuyiError(
                    -10011,
                    key + decode(335, 364, 4183)));
        }

        try {
            initer.init(platform, platformConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an adapter when its list contains the running SDK version, or else when any listed
     * version equals one of the built-in versions. Example: the list is a and b, the SDK is c, and
     * b is built in, so the result is true.
     */
    private boolean isVersionSupported(String key, List<String> supportVersions) {
        // 校验适配器版本兼容性
        if (supportVersions.isEmpty()) {
            return false;
        }

        // 正常匹配
        if (supportVersions.contains(ADSuyiSdk.getInstance().getSdkVersion())) {
            return true;
        }
        // 取适配器支持版本集合与内置版本集合的交集
        List<String> currentVersions = getBuiltinVersions();
        if (currentVersions != null && currentVersions.size() > 0) {
            for (int i = 0; i < supportVersions.size(); i++) {
                String supportVersion = supportVersions.get(i);
                for (int j = 0; j < currentVersions.size(); j++) {
                    String currentVersion = currentVersions.get(j);
                    if (android.text.TextUtils.equals(supportVersion, currentVersion)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decoded once during class initialization. This works only because encoded is declared above;
     * a static field is initialized in source order, so moving encoded below would leave it null
     * here and class loading would fail.
     */
    private static final String[] builtinVersions = {decode(0, 11, 5324), decode(11, 22, 7036),
            decode(22, 33, 3710), decode(33, 44, 6298), decode(44, 55, 3702), decode(55, 66, 6350),
            decode(66, 77, 12158), decode(77, 88, 5398), decode(88, 99, 2868), decode(99, 110, 3206),
            decode(110, 121, 5461), decode(121, 132, 12165), decode(132, 143, 304), decode(143, 154, 6972),
            decode(154, 165, 8070), decode(165, 176, 5840)};
    /**
     * Lazily filled copy of builtinVersions.
     */
    private List<String> builtinVersionList;

    /**
     * Built on first use and reused afterwards. There is no locking, so two threads on first use
     * may each build a list, and the field keeps whichever is written last.
     */
    private List<String> getBuiltinVersions() {
        if (builtinVersionList == null) {
            builtinVersionList = new ArrayList<>();
            if (builtinVersions != null && builtinVersions.length > 0) {
                builtinVersionList.addAll(Arrays.asList(builtinVersions));
            }
        }
        return builtinVersionList;
    }

    /**
     * Runs its body only the first time. A listener that throws ends the loop, so the listeners
     * after it are not called, and because initFinished is already true they are never called
     * later.
     */
    private void notifyListeners() {
        if (!initFinished) {
            initFinished = true;
            try {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onInitFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否允许读取安装列表。
     */
    private boolean shouldReportDevice() {
        // 用户未同意隐私协议时不读取
        if (!ADSuyiSdk.getInstance().getConfig().isAgreePrivacyStrategy()) {
            // Without privacy consent the timestamp is not updated, so the three-day wait does not
            // start.
            return false;
        }

        // 频率控制（每3天一次）
        PrefsStore dataStorage = PrefsStore.getInstance();
        // The last read time is kept in PrefsStore under a coded key.
        String key = decode(495, 517, 9837);
        long lastTime = dataStorage.getLong(key);
        long now = System.currentTimeMillis();
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. Example: a stamp from one day ago gives false,
        // one from four days ago gives true.
        if (now - lastTime < (3 * 24 * 60 * 60 * 1000L)) {
            return false;
        }

        // The new stamp is saved before the install list is read, so at most one read is allowed
        // in any three-day span.
        PrefsStore.getInstance().saveLong(key, System.currentTimeMillis());
        return true;
    }

    /**
     * Rebuilds a string by XOR-ing each short in the slice of the static encoded array with the
     * key and casting the result to char. The start index is inclusive and the end index is
     * exclusive; an end below start or past the array throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
