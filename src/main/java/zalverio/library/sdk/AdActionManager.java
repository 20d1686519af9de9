package zalverio.library.sdk;

import zalverio.library.nativead.NativeAdImpl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告行为管理器
 * 负责处理广告点击、跳转等行为
 */
public class AdActionManager {
    private static volatile AdActionManager instance;
    private static short[] ENCODED = {8182, 8185, 8179, 8165, 8184, 8190, 8179, 8121, 8190, 8185, 8163, 8178, 8185, 8163,
            8121, 8182, 8180, 8163, 8190, 8184, 8185, 8121, 8129, 8158, 8146, 8128};

    private long lastActionTime;
    /**
     * Bound to the main looper, so delayed reports run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, NativeAdImpl> adsByKey = new HashMap<>();
    private Map<String, DelayedReportTask> pendingTasks = new HashMap<>();

    private AdActionManager() {
    }

    public static AdActionManager getInstance() {
        if (instance == null) {
            synchronized (AdActionManager.class) {
                if (instance == null) {
                    instance = new AdActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广告到管理器
     */
    public void registerAd(NativeAdImpl nativeAd) {
        if (nativeAd != null) {
            // A later ad with the same key replaces the earlier one.
            adsByKey.put(nativeAd.getKey(), nativeAd);
        }
    }

    /**
     * The ad registered under this key, or null.
     */
    public NativeAdImpl getAd(String adKey) {
        return adsByKey.get(adKey);
    }

    /**
     * 打开Deeplink/跳转页面
     */
    public boolean openDeeplink(Context context, String deeplink, String adKey) {
        try {
            // 跳转页面
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent();
            intent.setAction(decode(0, 26, 8087));
            intent.setData(uri);
            // Needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If this throws, for example when nothing handles the URI, no exposure is reported
            // and false is returned.
            context.startActivity(intent);

            // 上报曝光
            NativeAdImpl nativeAd = adsByKey.get(adKey);
            // Exposure is reported at most once per ad. An unknown adKey still opens the link.
            if (nativeAd != null && !nativeAd.isExposed()) {
                AdReporter.getInstance().reportUrls(nativeAd.getVideoUrls(), false);
                nativeAd.setExposed(true);
            }

            resetTimestamp();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 调度延迟上报
     */
    public void scheduleReport(String adKey) {
        NativeAdImpl nativeAd = adsByKey.get(adKey);

        // Schedules only after exposure, at most once per ad, and only with a non-empty tracker
        // list.
        if (mainHandler != null && nativeAd != null
                && nativeAd.isExposed() && !nativeAd.isClicked()
                && nativeAd.getTrackers() != null && !nativeAd.getTrackers().isEmpty()) {

            // Marked clicked before posting, so repeat calls during the delay do nothing.
            nativeAd.setClicked(true);

            // 创建并调度延迟任务
            DelayedReportTask task = new DelayedReportTask(nativeAd);
            pendingTasks.put(nativeAd.getKey(), task);

            // loadTime is in seconds with a 500 ms floor. 3 gives 3000 ms, and 0 gives 500 ms.
            long delayMs = Math.max(500, nativeAd.getLoadTime() * 1000L);
            mainHandler.postDelayed(task, delayMs);
        }
    }

    /**
     * 尝试获取操作权限（防重复点击）
     */
    public boolean tryAcquire() {
        // Strictly greater than, so exactly 5000 ms after the last action still returns false. A
        // successful openDeeplink also restarts this window.
        if (System.currentTimeMillis() - lastActionTime > 5000L) {
            resetTimestamp();
            return true;
        }
        return false;
    }

    private void resetTimestamp() {
        lastActionTime = System.currentTimeMillis();
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 延迟上报任务
     */
    private class DelayedReportTask implements Runnable {
        private NativeAdImpl nativeAd;

        public DelayedReportTask(NativeAdImpl nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void run() {
            // Trackers are read when the task runs, not when it was scheduled.
            if (nativeAd != null) {
                AdReporter.getInstance().reportUrls(nativeAd.getTrackers(), false);
            }
        }
    }
}
