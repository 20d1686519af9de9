package cn.zalretro.adsuyi.a.device;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdmobileAdapterIniter;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.device.EnvironmentChecker;

import org.json.JSONArray;

/**
 * Singleton that schedules delayed ad loads from a list of per-step delays, in seconds, and lets a
 * manual load push the schedule forward.
 */
public class PollScheduler {

    private Handler handler = new Handler(Looper.getMainLooper());

    private int loadMode; // 加载模式

    private JSONArray intervals; // 广告加载时间数组
    private int index = -1; // 当前需要加载的数组下标

    private long intervalMillis; // 定时器毫秒数
    private long lastRequestTime; // 上次请求的时间

    private static volatile PollScheduler instance;

    public static PollScheduler getInstance() {

        if (instance == null) {
            synchronized (PollScheduler.class) {
                if (instance == null) {
                    instance = new PollScheduler();
                }
            }
        }

        return instance;
    }

    private PollScheduler() {
    }

    void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    /**
     * Resets the step list and posts its first entry: index moves from -1 to 0.
     */
    void start(JSONArray intervals, double intervalSeconds) {
        this.intervals = intervals;
        // Truncates toward zero, e.g. 1.5 s gives 1500 ms.
        this.intervalMillis = (long) (intervalSeconds * 1000);
        advance(false);
    }

    /**
     * 进入下一次轮询
     * @param postNow true表示由主动加载触发,需与上次请求间隔超过定时器毫秒数才推进
     */
    private void advance(boolean postNow) {
        // A manual load moves to the next step only if more than intervalMillis has passed since
        // the last such move; otherwise the pending timer is left as is.
        if (postNow) {
            long now = System.currentTimeMillis();
            // lastRequestTime starts at 0, so the first successful manual load always advances.
            if (now - lastRequestTime > intervalMillis) {
                lastRequestTime = now;
                index ++;
                postNextLoad();
            }
        } else {
            index ++;
            postNextLoad();
        }
    }

    private void postNextLoad() {

        // Removes any queued run first, so at most one timed load is pending.
        cancelPending();

        // 下标越界时不再安排下一次加载
        if (intervals == null || index < 0 || index >= intervals.length()) {
            return;
        }

        if (handler == null || loadRunnable == null) {
            return;
        }

        try {
            // optDouble gives NaN for a missing or non-numeric entry, and (long) NaN is 0, so such
            // a step runs without delay.
            long mConfigInterval = (long) (intervals.optDouble(index) * 1000);
            handler.postDelayed(loadRunnable, mConfigInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPending() {
        if (handler != null && loadRunnable != null) {
            try {
                handler.removeCallbacks(loadRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean loadAd(String appId) {
        return loadAdInternal(appId, false);
    }

    private boolean loadAdInternal(String appId, boolean fromTimer) {
        // On a failed check nothing loads and the schedule does not move.
        if (!EnvironmentChecker.checkEnvironment(loadMode)) {
            return false;
        }

        String adspotParams = decode(0, 8, 7258);
        String tag = decode(8, 14, 6704);

        // appId chooses the tag passed to apiLoad; an appId matching neither decoded value gets a
        // fixed fallback tag.
        if (adspotParams.equals(appId)) {
            tag = decode(14, 21, 7338);
        } else if (!tag.equals(appId)) {
            tag = decode(21, 25, 441);
        }

        ADSuyiAdmobileAdapterIniter adapterIniter = AdSdkInitializer.getInstance().getAdmobileIniter();
        ADSuyiPlatform adSuyiPlatform = AdSdkInitializer.getInstance().getPlatform(decode(25, 33, 5659));

        if (adapterIniter != null && adSuyiPlatform != null) {
            boolean result = adapterIniter.apiLoad(tag);
            // Timer runs advance by themselves in run(), so advancing here too would skip a step.
            if (!fromTimer && result) {
                advance(true);
            }
            return result;
        } else {
            return false;
        }
    }

    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            loadAdInternal(decode(0, 4, -17720), true);
            // Advances whatever the load returned; the chain stops once index passes the last
            // entry.
            advance(false);
        }



        private String decode(int start, int end, int key) {
            char[] decodeArr = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                short t = encodedKeys[start + i];
                int iKey = t ^ key;
                decodeArr[i] = (char) iKey;
            }
            return new String(decodeArr);
        }

        private short[] encodedKeys = new short[]

                { -17746, -17756, -17753, -17729 };

    };



    private static short[] encodedKeys = new short[]

            { 7209, 7210, 7222, 7227, 7209, 7218, 7227, 7230, 6738, 6737, 6750, 6750, 6741, 6722, 7385, 7390, 7371, 7384, 7390, 7391, 7386, 479, 469, 470, 462, 5754, 5759, 5750, 5748, 5753, 5746, 5751, 5758 };


    /**
     * XORs each short in [start, end) with key to rebuild one string.
     */
    private static String decode(int start, int end, int key) {
        char[] decodeArr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            short t = encodedKeys[start + i];
            int iKey = t ^ key;
            decodeArr[i] = (char) iKey;
        }
        return new String(decodeArr);
    }

}
