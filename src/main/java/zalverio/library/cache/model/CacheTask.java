/*
 * Tracks one download through an integer state and turns each state change into a broadcast named
 * by the host package name plus a fixed suffix, carrying the current callback id and path. start,
 * setPath, complete, finish, pause and cancel move the state; setState sends the broadcast and
 * drops to -1 when the downloaded file is missing. handleAction first records which callback id is
 * current and promotes the task to 2 when a launch intent exists for its path. It then acts on the
 * state: installing, opening, broadcasting or passing errors to the TaskController. Each id gets
 * its own TaskCallback notifications.
 */
package zalverio.library.cache.model;

import zalverio.library.cache.CacheManager;
import zalverio.library.cache.task.TaskCallback;
import zalverio.library.cache.task.TaskController;
import zalverio.library.info.BroadcastUtil;
import zalverio.library.info.IntentUtil;
import zalverio.library.info.LogUtil;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存任务任务
 */
public class CacheTask {

    private static short[] encoded = {2232, 2295, 2290, 2299, 2297, 2292, 2303, 2298, 2291, 2232, 2295, 2293, 2274, 2303,
            2297, 2296, 2232, 2290, 2297, 2273, 2296, 2298, 2297, 2295, 2290, 2232, 2278, 2295, 2275, 2277, 2291, 6865,
            6814, 6811, 6802, 6800, 6813, 6806, 6803, 6810, 6865, 6814, 6812, 6795, 6806, 6800, 6801, 6865, 6811, 6800,
            6792, 6801, 6803, 6800, 6814, 6811, 6865, 6800, 6799, 6810, 6801, 6810, 6811, 2965, 3034, 3039, 3030, 3028,
            3033, 3026, 3031, 3038, 2965, 3034, 3032, 3023, 3026, 3028, 3029, 2965, 3039, 3028, 3020, 3029, 3031, 3028,
            3034, 3039, 2965, 3026, 3029, 3016, 3023, 3034, 3031, 3031, 3038, 3039, 4704, 4655, 4650, 4643, 4641, 4652,
            4647, 4642, 4651, 4704, 4655, 4653, 4666, 4647, 4641, 4640, 4704, 4650, 4641, 4665, 4640, 4642, 4641, 4655,
            4650, 4704, 4669, 4667, 4653, 4653, 4651, 4669, 4669, 2328, 2391, 2386, 2395, 2393, 2388, 2399, 2394, 2387,
            2328, 2391, 2389, 2370, 2399, 2393, 2392, 2328, 2386, 2393, 2369, 2392, 2394, 2393, 2391, 2386, 2328, 2394,
            2393, 2391, 2386, 2399, 2392, 2385, 947, 1020, 1017, 1008, 1010, 1023, 1012, 1009, 1016, 947, 1020, 1022,
            1001, 1012, 1010, 1011, 947, 1017, 1010, 1002, 1011, 1009, 1010, 1020, 1017, 947, 1019, 1020, 1012, 1009,
            1016, 1017, 1028, 1099, 1102, 1095, 1093, 1096, 1091, 1094, 1103, 1028, 1099, 1097, 1118, 1091, 1093, 1092,
            1028, 1102, 1093, 1117, 1092, 1094, 1093, 1099, 1102, 1028, 1100, 1099, 1091, 1094, 1103, 1102, 436, 507,
            510, 503, 501, 504, 499, 502, 511, 436, 507, 505, 494, 499, 501, 500, 436, 510, 501, 493, 500, 502, 501,
            507, 510, 436, 490, 488, 501, 509, 488, 511, 489, 489, 436, 495, 490, 510, 507, 494, 511, 24698, 19211,
            19440, 24229, 21205, 26603, 22543, -29354, 22493, -27751, 2504, 2439, 2434, 2443, 2441, 2436, 2447, 2442,
            2435, 2504, 2439, 2437, 2450, 2447, 2441, 2440, 2504, 2434, 2441, 2449, 2440, 2442, 2441, 2439, 2434, 2504,
            2453, 2451, 2437, 2437, 2435, 2453, 2453, 2014, 1937, 1940, 1949, 1951, 1938, 1945, 1948, 1941, 2014, 1937,
            1939, 1924, 1945, 1951, 1950, 2014, 1940, 1951, 1927, 1950, 1948, 1951, 1937, 1940, 2014, 1945, 1950, 1923,
            1924, 1937, 1948, 1948, 1941, 1940, 4958, 4881, 4884, 4893, 4895, 4882, 4889, 4892, 4885, 4958, 4881, 4883,
            4868, 4889, 4895, 4894, 4958, 4884, 4895, 4871, 4894, 4892, 4895, 4881, 4884, 4958, 4889, 4884, 4885, 4892,
            19477, -29341, 19507, 560, 560, 560, 7446, 7513, 7516, 7509, 7511, 7514, 7505, 7508, 7517, 7446, 7513, 7515,
            7500, 7505, 7511, 7510, 7446, 7516, 7511, 7503, 7510, 7508, 7511, 7513, 7516, 7446, 7518, 7513, 7505, 7508,
            7517, 7516};
    /**
     * Prefix for every broadcast name this task sends.
     */
    private final String packageName;
    /**
     * Built with this task in the constructor and cleared by cancel only when callbacks exist.
     * Once it is null, onError and deliverResume fall back to setState(-1).
     */
    private TaskController controller;
    /**
     * One TaskCallback per id given to handleAction; currentCallback picks the entry for
     * currentId.
     */
    private Map<String, TaskCallback> callbacks = new HashMap<>();
    /**
     * Set by selectCallback on each handleAction call, even to null. It chooses which callback is
     * notified and is sent in every state broadcast.
     */
    private String currentId;
    private final String key;
    private long currentSize = 0;
    private long totalSize = 0;
    /**
     * Values used by the code: -2 at construction, 0 in start, 1 in setPath and resume, 2 in
     * complete and handleAction, 3 in finish, 4 in pause, -1 in cancel and on failure.
     */
    private int state = -2; // -1 取消 -2 初始化 0 开始下载 1 已下载 2 已安装 3 已打开 4 暂停
    private String path;
    private String url;

    public CacheTask(String url, String key
            , String path, String pn) {
        this.url = url;
        this.key = key;
        this.path = path;
        this.packageName = pn;
        controller = new TaskController(this);
    }

    /**
     * 获得缓存状态
     * @return
     */
    public int getState() {
        return state;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 开始下载
     */
    public void start() {
        // The state broadcast goes out before the id checks, so it is sent even when no callback
        // fires.
        setState(0);
        List<String> keys = CacheManager.getInstance().getKeys();
        if (TextUtils.isEmpty(currentId)) {
            return;
        }

        // The id list is shared by all tasks through CacheManager, so onStart fires at most once
        // per id across the process.
        if (keys.contains(currentId)) {
            return;
        }

        keys.add(currentId);
        TaskCallback tc = currentCallback();

        if (tc == null) {
            return;
        }

        tc.onStart();
    }

    /**
     * 下载完成
     */
    public void setPath(String path) {
        this.path = path;
        // setState(1) may drop straight to -1 when the download file is missing; onDownloaded is
        // still called afterwards.
        setState(1);
        TaskCallback tc = currentCallback();

        if (tc == null) {
            return;
        }

        tc.onDownloaded();
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Assigned directly instead of through setState, so only the broadcast below is sent for
        // this cancel, not the one in setState(-1).
        state = -1;
        BroadcastUtil.sendStateBroadcast(packageName + decode(383, 415, 7480),
                currentId, path);
        if (callbacks == null) {
            return;
        }
        if (callbacks.size() <= 0) {
            return;
        }
        // Every stored callback gets onCancel, then the map is cleared and the controller dropped;
        // with no callbacks the method returns earlier and keeps both.
        try {
            for(Map.Entry<String, TaskCallback> entry : callbacks.entrySet()){
                entry.getValue().onCancel();
            }
            callbacks.clear();
            controller = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停下载
     */
    public void pause() {
        setState(4);
    }

    /**
     * 下载进度代理
     */
    public void reportProgress(long totalBytes, long localBytes) {
        // Only broadcasts the byte counts; neither the state nor the stored sizes change.
        BroadcastUtil.sendProgressBroadcast(packageName + decode(228, 269, 410),
                totalBytes, localBytes, currentId, path);
    }

    /**
     * 完成
     */
    public void complete() {
        setState(2);
        TaskCallback tc = currentCallback();

        if (tc == null) {
            return;
        }

        tc.onComplete();
    }

    /**
     * 安装完成
     */
    public void finish() {
        // State 3 and onOpened happen only when openApp reports success; on failure the state
        // stays as it was.
        boolean b = IntentUtil.openApp(getPath());
        if (b) {
            TaskCallback tc = currentCallback();

            if (tc != null) {
                tc.onOpened();
            }
            setState(3);
        }
    }

    /**
     * 切换到状态 1
     */
    public void resume() {
        setState(1);
    }

    /**
     * 错误处理
     */
    public void onError(String msg) {
        if (controller != null) {
            controller.onError(msg);
        } else {
            setState(-1);
        }
    }

    /**
     * 继续下载
     */
    private void deliverResume(String msg) {
        if (controller != null) {
            controller.onResume(msg);
        } else {
            setState(-1);
        }
    }

    /**
     * 是否控制器
     */
    public boolean isControllerFor(String url) {
        // False once cancel has cleared the controller; otherwise TaskController.matches compares
        // url with the stored path.
        return controller != null && controller.matches(url, getPath());
    }

    /**
     * 根据当前状态处理事件
     */
    public void handleAction(String msg, boolean distribute, String path) {
        //存储回调
        selectCallback(path);
        // Stays empty when no branch sends a broadcast, for example in state 0, or in state 2 with
        // an empty path.
        String brc = "";
        // An installed app for this path (a launch intent exists) moves any state other than 2 or
        // 3 to 2 before the state switch. For example, a task in state 1 whose path launches
        // continues as 2 and is opened when distribute is true.
        if (!(2 == getState())
                && !(3 == getState())
                && !TextUtils.isEmpty(getPath())) {
            Intent launchIntent = IntentUtil.getLaunchIntent(getPath());
            if (launchIntent != null) {
                this.setState(2);
            }
        }
        if (1 == getState()) {
            if (distribute) {
                File downloadFile = IntentUtil.getDownloadFile(url);
                // With distribute set and the file gone, the task is cancelled; the state
                // broadcast below is still sent.
                if (!downloadFile.exists()) {
                    LogUtil.i(decode(269, 279, 1533));
                    cancel();
                } else {
                    IntentUtil.installApk(getUrl(),true);
                }
            }
            brc = packageName + decode(279, 312, 2534);
            BroadcastUtil.sendStateBroadcast(brc, currentId, this.path);
        } else if (2 == getState() && !TextUtils.isEmpty(getPath())) {
            if (distribute) {
                finish();
            }
            brc = packageName + decode(312, 347, 2032);
            BroadcastUtil.sendStateBroadcast(brc, currentId, this.path);
        } else if (3 == getState()) {
            if (distribute) {
                finish();
            }
            brc = packageName + decode(312, 347, 2032);
            BroadcastUtil.sendStateBroadcast(brc, currentId, this.path);
        } else if (-1 == getState()) {
            cancel();
        } else if (-2 == getState()) {
            if (distribute) {
                onError(msg);
            } else {
                brc = packageName + decode(347, 377, 4976);
                BroadcastUtil.sendStateBroadcast(brc, currentId, this.path);
            }
        } else if (0 == getState()) {
            if (distribute) {
                LogUtil.i(decode(377, 383, 542));
            }
        } else if (4 == getState()) {
            if (distribute) {
                onError(msg);
            } else {
                brc = packageName + decode(347, 377, 4976);
                BroadcastUtil.sendStateBroadcast(brc, currentId, this.path);
            }
        }
    }

    public void handleResume(String msg, boolean distribute, String path) {
        deliverResume(msg);
    }

    /**
     * The field is written before any broadcast. -1 is handled apart from the switch, and values
     * with no case, such as -2, send nothing.
     */
    private void setState(int state) {
        this.state = state;
        if (state == -1) {
            BroadcastUtil.sendStateBroadcast(packageName + decode(164, 196, 925),
                    currentId, this.path);
            return;
        }
        switch (state) {
            case 0:
                BroadcastUtil.sendStateBroadcast(packageName + decode(131, 164, 2358),
                        currentId, this.path);
                break;
            case 1:
                // The file is found from getUrl(). A missing file recurses into setState(-1), so
                // the state ends at -1 instead of 1.
                File downloadFile = IntentUtil.getDownloadFile(getUrl());
                if (!downloadFile.exists()) {
                    setState(-1);
                } else {
                    BroadcastUtil.sendStateBroadcast(packageName + decode(98, 131, 4686),
                            currentId, this.path);
                }
                break;
            case 2:
                BroadcastUtil.sendStateBroadcast(packageName + decode(63, 98, 3003),
                        currentId, this.path);
                break;
            case 3:
                BroadcastUtil.sendStateBroadcast(packageName + decode(31, 63, 6911),
                        currentId, this.path);
                break;
            case 4:
                BroadcastUtil.sendStateBroadcast(packageName + decode(0, 31, 2198),
                        currentId, this.path);
                break;
        }
    }

    /**
     * 当前回调
     * @return
     */
    private TaskCallback currentCallback() {
        TaskCallback tc = null;
        // Returns null before any handleAction call, or when handleAction was called with a null
        // path.
        if (currentId != null && callbacks != null) {
            tc = callbacks.get(currentId);
        }
        return tc;
    }

    /**
     * 存储回调
     */
    private void selectCallback(String path) {
        // currentId is set even when the path is null; a callback is created only once per
        // non-null path.
        currentId = path;
        if (callbacks == null) {
            return;
        }
        if (path == null) {
            return;
        }

        if (callbacks.get(path) != null) {
            return;
        }

        callbacks.put(path, new TaskCallback(path));
    }

    /**
     * 日志事件
     */
    public static void logPackageEvent(String pkg, String key, String url) {
        // Static, so ActionManager can call it without a record; the second and third arguments go
        // straight into the broadcast.
        BroadcastUtil.sendStateBroadcast(pkg + decode(196, 228, 1066), key, url);
    }

    // 解码字符串
    private static String decode(int start, int end, int key) {
        // Same XOR scheme as the other classes but with this class's own table: one char per entry
        // in start to end.
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
