/*
 * Runs a singleton scheduler that repeatedly loads an in-app notice ad and shows it over whichever
 * activity the lifecycle callbacks report as current. init reads the configured block list and
 * registers as an activity listener; start then resolves the default position id and its first
 * platform entry, derives the first and repeat delays, and posts a timed load on a main-thread
 * handler. A ready ad is shown only when the manager is not paused, an activity is attached and
 * not finishing, and that activity's class is not blocked; closing the ad, a load failure, or
 * detaching or pausing after it was shown all schedule the next round. Unusable state, exhausted
 * frequency or certain error codes call release, which drops the handler, ad, ad info, activity
 * and listener registration.
 */
package cn.zalretro.adsuyi.a.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.ADSuyiInnerNoticeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.cache.FrequencyManager;
import cn.zalretro.adsuyi.core.lifecycle.AdActivityLifecycleCallbacks;
import cn.zalretro.adsuyi.device.TimeUtil;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatingAdManager implements AdActivityLifecycleCallbacks.ActivityListener{

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile FloatingAdManager instance;

    /**
     * Encoded character data; decode turns each contiguous slice into a string by XOR with that
     * slice's own key, and every slice is used for a log message, a preference name or a default
     * block entry.
     */
    private static short[] STRING_DATA = {5747, 5759, 5757, 5694, 5729, 5729, 5694, 5749, 5694, 5745, 5748, 5731, 5694, 5696,
            5759, 5730, 5732, 5730, 5745, 5753, 5732, 5713, 5716, 5713, 5747, 5732, 5753, 5734, 5753, 5732, 5737, 2471,
            2475, 2473, 2538, 2485, 2485, 2538, 2465, 2538, 2469, 2464, 2487, 2538, 2440, 2469, 2474, 2464, 2487, 2471,
            2469, 2484, 2465, 2437, 2432, 2437, 2471, 2480, 2477, 2482, 2477, 2480, 2493, 160, 172, 174, 237, 178, 178,
            237, 166, 237, 162, 167, 176, 237, 145, 166, 180, 162, 177, 167, 181, 170, 167, 166, 172, 147, 172, 177,
            183, 177, 162, 170, 183, 130, 135, 130, 160, 183, 170, 181, 170, 183, 186, 4919, 4923, 4921, 4986, 4901,
            4901, 4986, 4913, 4986, 4917, 4912, 4903, 4986, 4870, 4913, 4899, 4917, 4902, 4912, 4898, 4925, 4912, 4913,
            4923, 4888, 4917, 4922, 4912, 4903, 4919, 4917, 4900, 4913, 4885, 4880, 4885, 4919, 4896, 4925, 4898, 4925,
            4896, 4909, 11180, 11168, 11170, 11233, 11181, 11190, 11195, 11178, 11179, 11182, 11169, 11180, 11178,
            11233, 11196, 11179, 11172, 11233, 11168, 11199, 11178, 11169, 11182, 11179, 11196, 11179, 11172, 11233,
            11182, 11180, 11195, 11174, 11193, 11174, 11195, 11190, 11233, 11163, 11163, 11165, 11178, 11192, 11182,
            11197, 11179, 11146, 11191, 11199, 11197, 11178, 11196, 11196, 11161, 11174, 11179, 11178, 11168, 11150,
            11180, 11195, 11174, 11193, 11174, 11195, 11190, 7065, 7061, 7063, 7124, 7064, 7043, 7054, 7071, 7070, 7067,
            7060, 7065, 7071, 7124, 7049, 7070, 7057, 7124, 7061, 7050, 7071, 7060, 7067, 7070, 7049, 7070, 7057, 7124,
            7067, 7065, 7054, 7059, 7052, 7059, 7054, 7043, 7124, 7086, 7086, 7100, 7055, 7062, 7062, 7081, 7065, 7048,
            7071, 7071, 7060, 7103, 7042, 7050, 7048, 7071, 7049, 7049, 7084, 7059, 7070, 7071, 7061, 7099, 7065, 7054,
            7059, 7052, 7059, 7054, 7043, 1234, 1246, 1244, 1183, 1235, 1232, 1240, 1237, 1220, 1183, 1244, 1246, 1235,
            1232, 1237, 1218, 1183, 1217, 1219, 1246, 1237, 1220, 1234, 1221, 1240, 1246, 1247, 1183, 1219, 1236, 1222,
            1232, 1219, 1237, 1223, 1240, 1237, 1236, 1246, 1183, 1276, 1246, 1235, 1251, 1236, 1222, 1232, 1219, 1237,
            1255, 1240, 1237, 1236, 1246, 1264, 1234, 1221, 1240, 1223, 1240, 1221, 1224, 4455, 4459, 4457, 4394, 4457,
            4461, 4458, 4464, 4449, 4451, 4470, 4453, 4456, 4394, 4457, 4471, 4448, 4463, 4394, 4470, 4449, 4467, 4453,
            4470, 4448, 4394, 4468, 4456, 4453, 4477, 4449, 4470, 4394, 4425, 4432, 4419, 4438, 4449, 4467, 4453, 4470,
            4448, 4434, 4461, 4448, 4449, 4459, 4421, 4455, 4464, 4461, 4466, 4461, 4464, 4477, 8118, 8122, 8120, 8187,
            8124, 8123, 8120, 8122, 8119, 8124, 8187, 8103, 8112, 8123, 8113, 8112, 8103, 8124, 8123, 8114, 8187, 8092,
            8123, 8088, 8122, 8119, 8124, 8084, 8113, 8084, 8118, 8097, 8124, 8099, 8124, 8097, 8108, 2877, 2865, 2867,
            2928, 2869, 2857, 2879, 2874, 2928, 2861, 2874, 2869, 2928, 2872, 2859, 2866, 2866, 2861, 2877, 2860, 2875,
            2875, 2864, 2928, 2837, 2861, 2840, 2859, 2866, 2866, 2829, 2877, 2860, 2875, 2875, 2864, 2824, 2871, 2874,
            2875, 2865, 2847, 2877, 2858, 2871, 2856, 2871, 2858, 2855, 8052, 8056, 8058, 7993, 8060, 8032, 8054, 8051,
            7993, 8036, 8051, 8060, 7993, 8037, 8050, 8032, 8054, 8037, 8051, 7993, 8028, 8004, 8005, 8050, 8032, 8054,
            8037, 8051, 8001, 8062, 8051, 8050, 8056, 8022, 8052, 8035, 8062, 8033, 8062, 8035, 8046, 750, 739, 675,
            748, 745, 736, 738, 751, 740, 737, 744, 761, 738, 765, 675, 748, 745, 766, 760, 756, 740, 675, 748, 745,
            748, 765, 761, 744, 767, 675, 742, 766, 748, 745, 675, 748, 750, 761, 740, 763, 740, 761, 756, 675, 716,
            713, 734, 760, 756, 740, 734, 760, 751, 716, 745, 734, 740, 736, 765, 737, 744, 716, 750, 761, 740, 763,
            740, 761, 756, 2366, 2364, 2353, 2362, 2429, 2364, 2365, 2358, 2340, 2354, 2346, 2429, 2358, 2347, 2339,
            2364, 2337, 2343, 2429, 2322, 2359, 2304, 2363, 2364, 2340, 2322, 2352, 2343, 2362, 2341, 2362, 2343, 2346,
            7168, 7180, 7182, 7245, 7170, 7187, 7245, 7195, 7245, 7191, 7245, 7170, 7168, 7191, 7178, 7189, 7178, 7191,
            7194, 7245, 7205, 7216, 7221, 7202, 7168, 7191, 10926, 10914, 10912, 10979, 10924, 10941, 10979, 10933,
            10979, 10937, 10979, 10924, 10926, 10937, 10916, 10939, 10916, 10937, 10932, 10979, 10911, 10907, 10892,
            10926, 10937, 10698, 10695, 10631, 10696, 10701, 10692, 10694, 10699, 10688, 10693, 10700, 10717, 10694,
            10713, 10631, 10696, 10701, 10714, 10716, 10704, 10688, 10631, 10696, 10701, 10696, 10713, 10717, 10700,
            10715, 10631, 10688, 10703, 10693, 10704, 10631, 10696, 10698, 10717, 10688, 10719, 10688, 10717, 10704,
            10631, 10751, 10688, 10701, 10700, 10694, 10728, 10701, 10728, 10698, 10717, 10688, 10719, 10688, 10717,
            10704, 2617, 2612, 2676, 2619, 2622, 2615, 2613, 2616, 2611, 2614, 2623, 2606, 2613, 2602, 2676, 2619, 2622,
            2601, 2607, 2595, 2611, 2676, 2619, 2622, 2619, 2602, 2606, 2623, 2600, 2676, 2611, 2620, 2614, 2595, 2676,
            2619, 2617, 2606, 2611, 2604, 2611, 2606, 2595, 2676, 2582, 2619, 2612, 2622, 2601, 2617, 2619, 2602, 2623,
            2572, 2611, 2622, 2623, 2613, 2587, 2622, 2587, 2617, 2606, 2611, 2604, 2611, 2606, 2595, 10454, 10458,
            10456, 10395, 10456, 10460, 10432, 10460, 10395, 10447, 10448, 10432, 10438, 10395, 10456, 10460, 10456,
            10458, 10395, 10438, 10449, 10462, 10395, 10452, 10449, 10395, 10439, 10448, 10434, 10452, 10439, 10449,
            10395, 10471, 10448, 10434, 10452, 10439, 10449, 10467, 10460, 10449, 10448, 10458, 10484, 10449, 10484,
            10454, 10433, 10460, 10435, 10460, 10433, 10444, 7615, 7576, 7576, 7571, 7556, 7608, 7577, 7554, 7583, 7573,
            7571, 7607, 7570, 7638, 7570, 7571, 7578, 7575, 7567, 7586, 7583, 7579, 7571, 7638, 7628, 7638, 2427, 2396,
            2396, 2391, 2368, 2428, 2397, 2374, 2395, 2385, 2391, 2419, 2390, 2322, 21696, -31092, 23298, 21863, 28680,
            18232, -24734, 6306, 6309, 6309, 6318, 6329, 6277, 6308, 6335, 6306, 6312, 6318, 6282, 6319, 6224, 6263,
            6263, 6268, 6251, 6231, 6262, 6253, 6256, 6266, 6268, 6232, 6269, 6217, 6251, 6268, 6236, 6241, 6249, 6262,
            6250, 6268, 6221, 6256, 6260, 6268, 1294, 1321, 1321, 1314, 1333, 1289, 1320, 1331, 1326, 1316, 1314, 1286,
            1315, 1383, 1323, 1320, 1318, 1315, 1294, 1321, 1321, 1314, 1333, 1289, 1320, 1331, 1326, 1316, 1314, 1286,
            1315, 1383, 7280, 7255, 7255, 7260, 7243, 7287, 7254, 7245, 7248, 7258, 7260, 7288, 7261, 7193, 5321, 5255,
            5260, 5260, 5261, 5321, 5259, 5253, 5254, 5258, 5250, 5320, 8891, 8860, 8860, 8855, 8832, 8892, 8861, 8838,
            8859, 8849, 8855, 8883, 8854, 8914, 8832, 8855, 8862, 8855, 8851, 8833, 8855, 8926, 8914, 8859, 8860, 8860,
            8855, 8832, 8892, 8861, 8838, 8859, 8849, 8855, 8883, 8854, 8914, 8904, 8914, 1927, 1920, 1920, 1931, 1948,
            1952, 1921, 1946, 1927, 1933, 1931, 1967, 1930, 3385, 3358, 3358, 3349, 3330, 3390, 3359, 3332, 3353, 3347,
            3349, 3377, 3348, 3360, 3330, 3349, 3381, 3336, 3328, 3359, 3331, 3349, 3364, 3353, 3357, 3349, 6065, 6038,
            6038, 6045, 6026, 6070, 6039, 6028, 6033, 6043, 6045, 6073, 6044, 6104, 6033, 6038, 6033, 6028, 6102, 6102,
            6102, 6897, 6870, 6870, 6877, 6858, 6902, 6871, 6860, 6865, 6875, 6877, 6905, 6876, 6808, 6859, 6860, 6873,
            6858, 6860, 6804, 6808, 6883, 1297, 1309, 5726};

    /**
     * Built once at class load from 18 back-to-back slices covering entries 0 to 860 of
     * STRING_DATA; only getDefaultBlockList exposes it, while isBlockedActivity consults blockList
     * instead.
     */
    private static final String[] DEFAULT_BLOCK_LIST = {decode(0, 31, 5648), decode(31, 63, 2500), decode(63, 105, 195),
            decode(105, 148, 4948), decode(148, 213, 11215), decode(213, 282, 7162), decode(282, 344, 1201),
            decode(344, 399, 4356), decode(399, 436, 8149), decode(436, 485, 2910), decode(485, 526, 7959),
            decode(526, 595, 653), decode(595, 628, 2387), decode(628, 654, 7267), decode(654, 679, 10957),
            decode(679, 738, 10665), decode(738, 806, 2650), decode(806, 860, 10421)};

    /**
     * Default position resolved in start; a null value makes start, scheduleShow and loadNoticeAd
     * stop or release.
     */
    private ADSuyiPosId posId;
    /**
     * First entry of posId's platform list; its first and interval show times set the two delays.
     */
    private ADSuyiPlatformPosId platformPosId;
    private ADSuyiInnerNoticeAd noticeAd;
    private ADSuyiInnerNoticeAdInfo noticeAdInfo;
    private Activity activity;

    /**
     * Set once by init and never cleared here; start releases everything if it is still false.
     */
    private boolean initialized;

    /**
     * Number of loads posted so far; while it is 0 the next post uses the first-show delay,
     * afterwards the interval delay.
     */
    private int showCount;
    /**
     * Set by start only after all its checks pass; pause and resume change nothing but the paused
     * flag until it is true.
     */
    private boolean floatingEnabled;
    /**
     * Both delays are in seconds and are multiplied by 1000 only when posting to the handler.
     */
    private long firstShowDelay;
    private long intervalDelay;

    /**
     * Bound to the main looper so the delayed load and the ad display run on the UI thread;
     * releaseHandler sets it to null, after which scheduleShow no longer posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fully qualified activity class names taken from the SDK config; null means no activity is
     * blocked.
     */
    private List<String> blockList;

    private boolean paused;

    private FloatingAdManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static FloatingAdManager getInstance(){
        if (instance == null){
            synchronized (FloatingAdManager.class){
                if (instance == null){
                    instance = new FloatingAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Repeat calls return at once, so the listener is attached to the lifecycle callbacks at most
     * once per initialized state.
     */
    public void init() {
        if (initialized) return;
        ADSuyiLogUtil.d(decode(1082, 1103, 6136));
        this.initialized = true;

        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        if (config != null) {
            // With no config, blockList stays null and every activity may show the ad.
            blockList = config.getFloatingAdBlockList();
        }


        // Registering here is what makes attachActivity and detachActivity receive the current
        // activity.
        AdActivityLifecycleCallbacks callbacks = AdSdkInitializer.getInstance().getLifecycleCallbacks();
        if (callbacks != null) {
            callbacks.attachListener(this);
        }

    }

    /**
     * Must run after init; if init has not run, or the config disables floating ads, start calls
     * release instead of scheduling.
     */
    public void start() {
        posId = AdSdkInitializer.getInstance().getDefaultPosId();
        platformPosId = findPlatformPosId();
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();

        if (posId == null || platformPosId == null || !initialized || config == null || !config.isOpenFloatingAd()) {
            release();
            return;
        }

        this.floatingEnabled = true;
        // Floors the first delay at 10 seconds: a configured 5 becomes 10, while 300 stays 300.
        firstShowDelay = Math.max(10L, platformPosId.getFirstShowTime());
        // Floors the repeat delay at 120 seconds, so a configured 60 becomes 120.
        intervalDelay = Math.max(120L, platformPosId.getIntervalShowTime());

        // When frequency records still need loading, scheduling waits for onFinish so that
        // isFrequencyBlocked sees the loaded records.
        if (FrequencyManager.getInstance().shouldLoadRecords(posId)) {
            FrequencyManager.getInstance().loadRecords(posId, new FrequencyManager.OnFinishListener() {
                private final short[] stringData = {933, 898, 898, 905, 926, 930, 899, 920, 901, 911, 905, 941, 904,
                        972, 927, 920, 909, 926, 920, 960, 972, 951, 5020, 5008, 3043};

                @Override
                public void onFinish() {
                    ADSuyiLogUtil.d(decode(0, 22, 1004) + firstShowDelay + decode(22, 24, 5040) + intervalDelay + decode(24, 25, 3006));
                    scheduleShow();
                }

                // XOR-decodes a slice of stringData
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (stringData[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        } else {
            ADSuyiLogUtil.d(decode(1103, 1125, 6840) + firstShowDelay + decode(1125, 1127, 1341) + intervalDelay + decode(1127, 1128, 5635));
            scheduleShow();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
        showNoticeAd();
    }

    @Override
    public void detachActivity(Activity activity) {
        // Clearing the activity keeps a later show from targeting a screen that has gone away.
        this.activity = null;

        // An ad already shown on the leaving activity is discarded and the next round scheduled; a
        // ready but unshown ad is kept for the next attached activity.
        if (noticeAdInfo != null && noticeAdInfo.hasShown()) {
            scheduleShow();
        }

    }

    /**
     * Arrays.asList returns a fixed-size list backed by DEFAULT_BLOCK_LIST, so callers cannot add
     * or remove entries through it.
     */
    public List<String> getDefaultBlockList() {
        try {
            return Arrays.asList(DEFAULT_BLOCK_LIST);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Only the first platform entry is used; a null or empty list, or any exception while reading,
     * gives null, which makes start release.
     */
    private ADSuyiPlatformPosId findPlatformPosId() {
        try {
            if (posId != null) {
                List<ADSuyiPlatformPosId> list = posId.getPlatformPosIdList();
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * A second call is ignored, so one pause cannot schedule twice.
     */
    public void pause() {
        if (paused) return;
        paused = true;

        if (!floatingEnabled) return;

        // A shown ad is dropped while paused and a fresh load is scheduled, rather than the same
        // ad being shown again on resume.
        if (noticeAdInfo != null && noticeAdInfo.hasShown()) {
            scheduleShow();
        }
    }

    /**
     * Clears the paused flag and shows any ready ad over the current activity.
     */
    public void resume() {
        if (!paused) return;
        paused = false;

        if (!floatingEnabled) return;

        showNoticeAd();
    }

    /**
     * Every round starts by releasing the held ad info, so each show uses a newly loaded ad.
     */
    private void scheduleShow() {
        releaseInfo();

        boolean isFrequencyFinished = isFrequencyBlocked();
        // Ends the whole cycle instead of scheduling when the position data is gone or every
        // platform has used up its frequency.
        if (showCount < 0 || posId == null || platformPosId == null || isFrequencyFinished) {
            if (platformPosId != null && isFrequencyFinished) {
                ADSuyiLogUtil.d(decode(886, 907, 2354));
            }
            release();
            return;
        }

        // Once release has set the handler to null, nothing more is posted.
        if (handler == null) {
            return;
        }

        long delay = intervalDelay;
        // First round only: the first delay is extended when a saved timestamp is less than one
        // interval old. Example: first delay 10, interval 120, saved time 30 seconds ago gives
        // offset 120 - 30 = 90 and delay 100; saved 200 seconds ago gives offset 0 and delay 10.
        if (showCount == 0) {
            delay = firstShowDelay;
            long showDelay = getNextShowDelay();
            long current = TimeUtil.currentTimeSeconds();

            if (showDelay > 0 && showDelay < current) {
                int offset = (int) Math.max(0, intervalDelay - (current - showDelay));
                delay += offset;
            }
        }
        ADSuyiLogUtil.d(decode(860, 886, 7670) + delay);

        // Clears any earlier pending load so that only one load is queued at a time.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNoticeAd();
            }
        }, delay * 1000);

        // Counted when the load is posted, not when it shows, so every later round uses
        // intervalDelay.
        showCount++;
    }
    /**
     * A loop-type position is never blocked; otherwise it is blocked only when all platform
     * entries have finished their frequency.
     */
    private boolean isFrequencyBlocked() {
        if (platformPosId == null) {
            return true;
        }

        if (posId.isLoopFrequencyType()) {
            return false;
        }

        return isAllPlatformFrequencyFinished();
    }

    /**
     * Copies the frequency manager's finished state onto the list, then returns false at the first
     * unfinished entry; a null position or list, an empty list or an exception all count as
     * finished.
     */
    private boolean isAllPlatformFrequencyFinished() {
        try {
            if (posId != null) {
                List<ADSuyiPlatformPosId> list = posId.getPlatformPosIdList();
                if (list != null) {
                    FrequencyManager.getInstance().applyFinishedState(posId.getPosId(), list);
                    for (ADSuyiPlatformPosId item : list) {
                        if (!item.isFrequencyFinished()) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }


        return true;
    }

    /**
     * Returns the saved timestamp if positive, otherwise the current second, which yields no
     * offset in scheduleShow.
     */
    private long getNextShowDelay() {
        long value = readSavedDelay();
        if (value > 0) {
            return value;
        }

        return TimeUtil.currentTimeSeconds();
    }

    /**
     * File and key names come from their own encoded slices; a non-positive result is treated as
     * nothing saved.
     */
    private long readSavedDelay() {
        return PrefsStore.getInstance().getLongInFile(decode(907, 920, 6347), decode(920, 946, 6169));
    }

    /**
     * The stored value is compared in seconds against TimeUtil.currentTimeSeconds() when the
     * first delay is computed.
     */
    public void saveDelay(long data) {
        PrefsStore.getInstance().saveLongInFile(decode(1043, 1056, 2030), decode(1056, 1082, 3440), data);
    }

    /**
     * The ad object is created once and reused for every load; its listener drives the cycle
     * through onAdReady, onAdFailed and onAdClose.
     */
    private void loadNoticeAd() {
        if (posId == null) return;
        if (noticeAd == null) {
            noticeAd = new ADSuyiInnerNoticeAd(ADSuyiSdk.getInstance().getContext());
            noticeAd.setListener(new ADSuyiInnerNoticeAdListener() {
                private final short[] stringData = {8110, 8073, 8073, 8066, 8085, 8105, 8072, 8083, 8078, 8068, 8066,
                        8102, 8067, 8135, 8072, 8073, 8102, 8067, 8116, 8076, 8078, 8087, 8137, 8137, 8137};

                @Override
                public void onAdReady(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {
                    // Any earlier info is released before being replaced, so only one ad info is
                    // held at a time.
                    releaseInfo();
                    noticeAdInfo = adSuyiInnerNoticeAdInfo;
                    showNoticeAd();
                }

                @Override
                public void onAdFailed(ADSuyiError adSuyiError) {
                    // A release during the load leaves no position data, so the cycle stops
                    // instead of rescheduling.
                    if (posId == null || platformPosId == null) {
                        release();
                        return;
                    }

                    // A null error skips this check and falls through to a normal reschedule.
                    if (adSuyiError != null && isRecoverableErrorCode(adSuyiError.getCode())) {
                        release();
                        return;
                    }

                    // Any other failure retries after the interval delay, since showCount is
                    // already above 0.
                    scheduleShow();
                }

                @Override
                public void onAdReceive(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {

                }

                @Override
                public void onAdExpose(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {
                }

                @Override
                public void onAdClick(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {
                }

                @Override
                public void onAdSkip(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {
                    ADSuyiLogUtil.d(decode(0, 25, 8167));
                }

                @Override
                public void onAdClose(ADSuyiInnerNoticeAdInfo adSuyiInnerNoticeAdInfo) {
                    // Closing the ad starts the next round, which releases this ad info first.
                    scheduleShow();
                }

                // XOR-decodes a slice of stringData
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (stringData[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }
        ADSuyiLogUtil.d(decode(946, 978, 1351) + showCount);
        // Loads by the position's id string; the result arrives through the listener above.
        noticeAd.loadAd(posId.getPosId());
    }

    private void showNoticeAd() {
        // Returns without showing while paused, with no live ad or ad info, or with no attached or
        // a finishing activity.
        if (paused || ADSuyiAdUtil.adInfoIsRelease(noticeAdInfo) || ADSuyiAdUtil.isReleased(noticeAd)
                || activity == null || activity.isFinishing()) return;

        try {
            // The block list is matched against the fully qualified class name, so a simple class
            // name there never matches.
            String clazz = activity.getClass().getName();
            if (isBlockedActivity(clazz)) {
                ADSuyiLogUtil.d(decode(978, 992, 7225) + clazz + decode(992, 1004, 5353));
                return;
            }

            ADSuyiAdUtil.showInnerNoticeAdConvenient(activity, noticeAdInfo, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private boolean isBlockedActivity(String name) {
        return blockList != null && name != null && blockList.contains(name);
    }

    /**
     * The handler is cleared before the ad is released so a pending load cannot run against a
     * released ad; unregistering last stops further attach and detach calls.
     */
    private void release() {
        ADSuyiLogUtil.d(decode(1004, 1043, 8946) + noticeAd);
        activity = null;
        releaseHandler();
        releaseAd();
        releaseInfo();
        unregisterListener();
    }

    private void unregisterListener() {
        AdActivityLifecycleCallbacks callbacks = AdSdkInitializer.getInstance().getLifecycleCallbacks();
        if (callbacks != null) {
            callbacks.detachListener(this);
        }
    }

    /**
     * Removing all callbacks drops the pending load, and setting the field to null makes
     * scheduleShow return before posting.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void releaseAd() {
        if (noticeAd != null){
            noticeAd.release();
            noticeAd = null;
        }
    }

    private void releaseInfo() {
        if (noticeAdInfo != null){
            noticeAdInfo.release();
            noticeAdInfo = null;
        }
    }

    // XOR-decodes a slice of STRING_DATA
    private static String decode(int start, int end, int key) {
        // The slice is half-open: end is excluded, so it yields end - start characters, each XORed
        // with the same key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    // error codes after which no further load is scheduled
    private boolean isRecoverableErrorCode(int code) {
        // In onAdFailed, any of these five codes leads to release instead of scheduleShow.
        return -10012 == code
                || -20002 == code
                || -20103 == code
                || -20104 == code
                || -20105 == code;
    }
}
