/*
 * Routes ad download requests and pause or resume commands to the per-download CacheTask records
 * kept by CacheManager. The single lazily built instance registers a package broadcast receiver
 * when it is created and remembers the host package name. handleRequest checks the cached ad item
 * and a runtime permission before it finds or creates a record. When a check fails or an exception
 * occurs, it sends a package-level event broadcast instead of dispatching. Fixed strings are
 * rebuilt at run time by decode from the static short table.
 */
package zalverio.library.cache;

import zalverio.library.config.AdmAdConfig;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import zalverio.library.cache.model.CacheItem;
import zalverio.library.cache.model.CacheTask;
import zalverio.library.info.LogUtil;
import zalverio.library.receiver.PackageReceiver;

/**
 * 控制事件分发相关:
 *
 * 注册广播;
 * 分发事件;
 */
public class ActionManager {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile ActionManager instance;
    /**
     * Each decode call reads its own slice of this table with its own key, so the slice bounds
     * must stay in step with the calls.
     */
    private static short[] encoded = {6822, 6825, 6819, 6837, 6824, 6830, 6819, 6889, 6830, 6825, 6835, 6818, 6825, 6835,
            6889, 6822, 6820, 6835, 6830, 6824, 6825, 6889, 6807, 6790, 6788, 6796, 6790, 6784, 6786, 6808, 6790, 6787,
            6787, 6786, 6787, 8499, 8508, 8502, 8480, 8509, 8507, 8502, 8572, 8507, 8508, 8486, 8503, 8508, 8486, 8572,
            8499, 8497, 8486, 8507, 8509, 8508, 8572, 8450, 8467, 8465, 8473, 8467, 8469, 8471, 8461, 8448, 8471, 8450,
            8478, 8467, 8465, 8471, 8470, 5143, 5144, 5138, 5124, 5145, 5151, 5138, 5208, 5151, 5144, 5122, 5139, 5144,
            5122, 5208, 5143, 5141, 5122, 5151, 5145, 5144, 5208, 5158, 5175, 5173, 5181, 5175, 5169, 5171, 5161, 5156,
            5171, 5179, 5177, 5152, 5171, 5170, 5864, 5881, 5883, 5875, 5881, 5887, 5885, 22747, -26195, 16864, 16784,
            29145, -25281, 19235, -30123, 19145, 25927, 25121, -28985, 8431, 8416, 8426, 8444, 8417, 8423, 8426, 8352,
            8446, 8427, 8444, 8419, 8423, 8445, 8445, 8423, 8417, 8416, 8352, 8409, 8412, 8391, 8410, 8395, 8401, 8395,
            8406, 8410, 8395, 8412, 8384, 8399, 8386, 8401, 8413, 8410, 8385, 8412, 8399, 8393, 8395, 18991, 16775,
            9949, 9930, -21131, 30487, 16845, -20258, -9854, 26757, -22029, 32703, -21589, 26632, 24501, -24893, 18575,
            -25445, 24376, 27871, 26487, 45, 58, -29819, 20967, 26429, -27090, -142, 20085, -28925, 22863, -29349,
            20216, 20361, 17441, 9083, 9068, -22317, 29361, 17515, -19080, -9180, 27939, -21419, 31257, -20979, 28078};
    /**
     * Set once in the constructor and passed to every logPackageEvent call; it stays null if the
     * constructor throws before this assignment.
     */
    private String pn;

    /**
     * Needs AdmAdConfig to already hold a context. Any exception is printed and swallowed, so the
     * instance is still created but may have no receiver registered.
     */
    private ActionManager() {
        try {
            pn = AdmAdConfig.getInstance().getContext().getPackageName();
            // Three actions plus a data scheme: only intents whose data uses that scheme reach the
            // receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(decode(0, 35, 6855));
            filter.addAction(decode(35, 73, 8530));
            filter.addAction(decode(73, 110, 5238));
            filter.addDataScheme(decode(110, 117, 5784));
            PackageReceiver packageReceiver = new PackageReceiver();
            AdmAdConfig.getInstance().getContext().registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second null test inside the lock stops two racing threads from each running the
     * constructor and registering a second receiver.
     */
    public static ActionManager getInstance() {
        if (instance == null) {
            synchronized (ActionManager.class) {
                if (instance == null) {
                    instance = new ActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理请求
     */
    public void handleRequest(String path, String url
            , String broadcastId
            , String key, boolean distribute) {
        // The checks run in order: empty path, unknown ad item, then missing permission. Each
        // failure broadcasts and returns, so a record is dispatched only when all three pass.
        try {
            // Both null and "" come back as "", so one isEmpty test covers both cases.
            String p = CacheManager.getInstance().nullToEmpty(path);
            if (TextUtils.isEmpty(p)) {
                logMessage(decode(117, 123, 5840));
                // 走包的广播
                CacheTask.logPackageEvent(pn, url, key);
                return;
            }

            // Items are stored under the ad key in CacheManager.addItem, so url must equal that
            // key for the lookup to hit.
            CacheItem item = CacheManager.getInstance().getItem(url);
            if (item == null) {
                logMessage(decode(123, 129, 1320)); // 下载信息未知 走包的广播 逻辑
                CacheTask.logPackageEvent(pn, url, key);
                return;
            }

            boolean check =
                    ContextCompat.checkSelfPermission(AdmAdConfig
                            .getInstance().getContext(),
                            decode(129, 170, 8334))
                            == PackageManager.PERMISSION_GRANTED;
            if (!check) {
                logMessage(decode(170, 184, 9870));
                CacheTask.logPackageEvent(pn, url, key);
                return;
            }

            // A new record is created only when buildKey finds none. A non-empty key alone decides
            // the identity, whatever the url.
            CacheTask record = CacheManager.getInstance().getRecord(url, key);
            if (record == null) {
                record = CacheManager.getInstance().addRecord(url, p, key, pn);
            }
            dispatch(record, broadcastId, distribute, url);
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(decode(184, 189, 4542));
            // 走包的广播 逻辑
            CacheTask.logPackageEvent(pn, url, key);
        }
    }

    /**
     * 分发事件
     */
    private void dispatch(CacheTask record, String broadcastId
            , boolean distribute, String path) {
        if (record == null) {
            return;
        }
        record.handleAction(broadcastId, distribute, path);
    }

    /**
     * 分发事件
     */
    private void dispatchResume(CacheTask record, String broadcastId
            , boolean distribute, String path) {
        if (record == null) {
            return;
        }
        // handleResume passes msg to the record's controller, or moves the record to state -1 once
        // cancel has cleared the controller.
        record.handleResume(broadcastId, distribute, path);
    }

    /**
     * 日志信息
     */
    private void logMessage(String msg) {
        LogUtil.i(msg);
    }

    /**
     * 查找下载记录并交给 dispatchResume 处理
     */
    public void pauseAction(String path, String msg
            , String key, boolean distribute) {
        // Continues through dispatchResume, not dispatch; an unknown path and key pair only
        // produces the package event broadcast.
        CacheTask record = CacheManager.getInstance().getRecord(path, key);
        if (record == null) {
            logMessage(decode(189, 203, 126));
            CacheTask.logPackageEvent(pn, path, key);
            return;
        }
        dispatchResume(record, msg, distribute, path);
    }

    /**
     * 查找下载记录并交给 dispatch 处理
     */
    public void resumeAction(String path, String msg
            , String key, boolean distribute) {
        // Same lookup as pauseAction, but it goes through handleAction, so the record's current
        // state decides the outcome.
        CacheTask record = CacheManager.getInstance().getRecord(path, key);
        if (record == null) {
            logMessage(decode(203, 217, 9000));
            CacheTask.logPackageEvent(pn, path, key);
            return;
        }
        dispatch(record, msg, distribute, path);
    }

    // 解码字符串
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
