package cn.zalretro.adsuyi.a.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zalretro.adsuyi.ADSuyiSdk;

/**
 * 配置请求的重试额度：每个进程最多重试 3 次，且只在联网时重试
 */
class AdInitManager {

    private static final int MAX_RETRY = 3;

    private static AdInitManager instance;

    private int retryCount = MAX_RETRY;

    static synchronized AdInitManager getInstance() {
        if (instance == null) {
            instance = new AdInitManager();
        }
        return instance;
    }

    boolean canRetry() {
        try {
            Context context = ADSuyiSdk.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    int getRetryCount() {
        return retryCount;
    }

    void consumeRetry() {
        retryCount--;
    }
}
