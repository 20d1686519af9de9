package zalverio.library.sdk;

import zalverio.library.ad.IAdHttp;
import zalverio.library.http.HttpManager;

import java.util.List;

/**
 * 广告上报器
 * 负责广告数据的上报，通过IAdHttp接口进行上报
 */
public class AdReporter {
    private static volatile AdReporter instance;
    private static short[] ENCODED = {3250, 5652, 5636, 5715, 2045, 847, 863, 782, 4678, 7433, 7426, 7454, 7443, 7435, 7469,
            7430, 7451, 7455, 7447, 7439};
    private final IAdHttp configHttp;
    private final IAdHttp defaultHttp;

    /**
     * configHttp runs on the shared executor. reportUrls uses only defaultHttp.
     */
    private AdReporter() {
        // 使用后台线程池
        this.configHttp = HttpManager.getInstance().createHttp(ExecutorManager.getInstance().getExecutor());
        this.defaultHttp = HttpManager.getInstance().createDefaultHttp();
    }

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报URL列表
     * @param trackers 上报地址列表
     * @param isReward 为true时跳过包含特定标记的地址
     */
    public void reportUrls(List<String> trackers, boolean isReward) {
        // A null or empty list does nothing. Null entries are skipped.
        if (trackers == null || trackers.size() <= 0) {
            return;
        }

        // One exception stops the rest of the list from being reported.
        try {
            if (defaultHttp != null) {
                for (int i = 0; i < trackers.size(); i++) {
                    String url = trackers.get(i);
                    if (url != null) {
                        // URL替换
                        url = url.replace(decode(0, 1, 3305), decode(1, 4, 5681))
                                .replace(decode(4, 5, 1952), decode(5, 8, 874))
                                .replace(decode(8, 9, 4710), "");

                        // For reward calls, URLs containing a fixed marker are not reported.
                        if (isReward) {
                            if (!url.contains(decode(9, 20, 7538))) {
                                defaultHttp.report(url, null, null);
                            }
                        }else{
                            // 普通上报 - 使用默认Http接口
                            defaultHttp.report(url,null,null);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取使用后台线程池的IAdHttp
     */
    public IAdHttp getConfigHttp() {
        return configHttp;
    }

    /**
     * 获取默认IAdHttp
     */
    public IAdHttp getDefaultHttp() {
        return defaultHttp;
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
