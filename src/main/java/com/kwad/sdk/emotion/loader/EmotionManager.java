/*
 * Fetches emotion data, groups the returned packages by type and hands one group to
 * EmotionCacheStore. init stores the config and provider in static fields, warms the root
 * directory and starts loadEmotions. The fetch callback sets loaded and fills packageGroups. On
 * success, the listener passed in by init calls notifyLoaded, which initialises EmotionFileCache
 * and either loads the type-1 group or reports failure to the provider's package listener.
 * notifyLoaded reads config and provider, so init must have run before it.
 */
package com.kwad.sdk.emotion.loader;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.emotion.EmotionLoadListener;
import com.kwad.sdk.emotion.cache.EmotionFileCache;
import com.kwad.sdk.emotion.cache.EmotionFileWarmer;
import com.kwad.sdk.emotion.model.EmotionConfig;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.emotion.model.EmotionProvider;
import com.kwad.sdk.emotion.model.EmotionResponse;
import com.kwad.sdk.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 表情业务的入口类
 */
public class EmotionManager {
    private static volatile EmotionManager instance;
    /**
     * Static yet set through init on the singleton, so a later init replaces the config and
     * provider for every caller.
     */
    private static EmotionConfig config;
    private static EmotionProvider provider;
    private static short[] encodedStrings = {837, 4791, 4788, 4794, 4799, 4859, 4797, 4788, 4777, 4790, 4859, 4789,
            4798, 4783, 4780, 4788, 4777, 4784, 4833, 4859, 4776, 4786, 4769, 4798, 4838, 8499, 8475, 8473, 8450, 8479,
            8473, 8472, 8507, 8471, 8472, 8471, 8465, 8467, 8452, 9301, 9302, 9304, 9309, 9241, 9311, 9302, 9291, 9300,
            9241, 9303, 9308, 9293, 9294, 9302, 9291, 9298, 9219, 9241, 9290, 9296, 9283, 9308, 9220, 5823, 5783, 5781,
            5774, 5779, 5781, 5780, 5815, 5787, 5780, 5787, 5789, 5791, 5768, 2415, 2399, 2419, 2418, 2426, 2421, 2427,
            2354, 2427, 2425, 2408, 2383, 2429, 2410, 2425, 2392, 2421, 2414, 2356, 2357, 7275, 7235, 7233, 7258, 7239,
            7233, 7232, 7267, 7247, 7232, 7247, 7241, 7243, 7260, 4675, 4674, 4697, 4621, 4684, 4699, 4684, 4676, 4673,
            4684, 4687, 4673, 4680, 4631, 4621, 4676, 4675, 4699, 4674, 4678, 4680, 4621, 4685, 4622, 4683, 4680, 4697,
            4686, 4677, 4712, 4672, 4674, 4697, 4676, 4674, 4675, 4708, 4675, 4683, 4674, 4613, 4612, 4685, 4621, 4674,
            4703, 4621, 4686, 4677, 4680, 4686, 4678, 4621, 4685, 4622, 4676, 4702, 4716, 4699, 4684, 4676, 4673, 4684,
            4687, 4673, 4680, 4613, 4612, 4685};
    // package 数量
    private int packageCount;
    /**
     * Set true by a successful fetch and false by an error; notifyLoaded reports failure unless it
     * is true.
     */
    private boolean loaded = false;
    // group 分组后的 package 数据
    private final Map<Integer, EmotionPackageGroup> packageGroups = new ConcurrentHashMap();

    private String rootDir = decodeString(0, 1, 885);

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        if (instance == null) {
            synchronized (EmotionManager.class) {
                if (instance == null) {
                    instance = new EmotionManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null response yields a new empty list so groupPackages can iterate. Otherwise the
     * response's own list is returned after its size is logged.
     */
    private List<EmotionPackage> extractPackages(EmotionResponse emotionResponse) {
        if (emotionResponse == null) {
            return new ArrayList<>();
        }

        String TAG = decodeString(25, 39, 8566);
        String msg = decodeString(1, 25, 4827) + emotionResponse.mEmotionPackageList.size();
        KsLogger.debug(TAG, msg);
        return emotionResponse.mEmotionPackageList;
    }


    /**
     * Clears the previous grouping first so each fetch replaces it, and counts every package.
     * Packages sharing a type share a group keyed by that type: types 1, 1 and 2 give two groups
     * and a packageCount of 3.
     */
    private Map<Integer, EmotionPackageGroup> groupPackages(List<EmotionPackage> packages) {
        String TAG = decodeString(63, 77, 5882);
        String msg = decodeString(39, 63, 9273) + packages.size();
        KsLogger.debug(TAG, msg);

        packageGroups.clear();
        packageCount = 0;
        for (EmotionPackage emotionPackage : packages) {
            packageCount++;
            EmotionPackageGroup emotionPackageGroup = packageGroups.get(emotionPackage.type);
            if (emotionPackageGroup != null) {
                emotionPackageGroup.put(emotionPackage.id, emotionPackage);
            } else {
                EmotionPackageGroup packageGroup = new EmotionPackageGroup();
                packageGroup.put(emotionPackage.id, emotionPackage);
                packageGroups.put(emotionPackage.type, packageGroup);
            }
        }

        return packageGroups;
    }


    private EmotionFetcher.FetchCallback callback(final EmotionLoadListener listener) {
        return new EmotionFetcher.FetchCallback() {
            @Override
            public void onError(int error, String message) {
                // The listener gets a cause that carries the error code and message.
                loaded = false;
                if (listener != null) {
                    listener.onLoadFailed(new Exception(error + ": " + message));
                }
            }


            @Override
            public void onSuccess(EmotionResponse emotionResponse) {
                loaded = true;
                // 提取数据 提取到多个包
                List<EmotionPackage> emotionPackages = extractPackages(emotionResponse);
                // 根据类型分组
                groupPackages(emotionPackages);
                // The listener runs only after grouping, so notifyLoaded sees the new
                // packageGroups.
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        };
    }

    /**
     * 拉取表情数据
     *
     * @param listener 加载成功失败的回调
     */
    public void loadEmotions(EmotionLoadListener listener) {
        // 发起请求 得到数据
        EmotionFetcher.fetch(callback(listener));
    }


    public void init(EmotionConfig config, EmotionProvider provider) {
        // Both arguments are dereferenced here, so a null config or provider throws before either
        // field is written.
        CheckUtils.checkNotNull(provider.getDelegate());
        CheckUtils.checkNotNull(config.getRootDir());
        this.config = config;
        this.provider = provider;

        // The root directory is warmed before the fetch starts.
        EmotionFileWarmer.warmUp(this.config.getRootDir());
        String TAG = decodeString(97, 111, 7214);
        String msg = decodeString(77, 97, 2332) + this.config.getRootDir();
        KsLogger.debug(TAG, msg);

        // Turns the fetch result into provider callbacks. A failure is logged and passed to
        // onPackageFailed with a null package and the cause wrapped in IllegalStateException; a
        // success runs notifyLoaded.
        loadEmotions(new EmotionLoadListener() {
            private short[] listenerStrings = {8894, 8854, 8852, 8847, 8850, 8852, 8853, 8886, 8858, 8853, 8858,
                    8860, 8862, 8841, 5350, 5349, 5364, 5347, 5352, 5317, 5357, 5359, 5364, 5353, 5359, 5358, 5321,
                    5358, 5350, 5359, 2039, 2015, 2013, 1990, 2011, 2013, 2012, 2047, 2003, 2012, 2003, 2005, 2007,
                    1984, 1088, 1091, 1106, 1093, 1102, 1123, 1099, 1097, 1106, 1103, 1097, 1096, 1135, 1096, 1088,
                    1097, 1030, 1091};

            // Same XOR decoding as decodeString, applied to this listener's own table.
            private String decodeListenerString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (listenerStrings[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onLoadFailed(Throwable cause) {
                KsLogger.logError(decodeListenerString(30, 44, 1970),
                        decodeListenerString(44, 62, 1062),
                        cause);
                provider.getPackageListener().onPackageFailed(null,
                        new IllegalStateException(cause));
            }

            @Override
            public void onLoaded() {
                // 把 groupPackage 的数据交给缓存中心去保存
                notifyLoaded();
                KsLogger.debug(decodeListenerString(0, 14, 8955),
                        decodeListenerString(14, 30, 5248));
            }
        });
    }

    /**
     * 拉取表情数据成功之后调用
     */
    public void notifyLoaded() {
        // The file cache is initialised on every call, even when loaded is false. It runs before
        // the group reaches EmotionCacheStore so that existing files are already indexed. If no
        // package had type 1, get returns null and that null is passed on as is.
        EmotionFileCache.getInstance().init(config.getRootDir());

        if (loaded) {
            EmotionCacheStore.getInstance().load(packageGroups.get(1),
                    provider.getPackageListener());
        } else {
            provider.getPackageListener().onPackageFailed(null,
                    new IllegalStateException(decodeString(111, 180, 4653)));
        }
    }

}
