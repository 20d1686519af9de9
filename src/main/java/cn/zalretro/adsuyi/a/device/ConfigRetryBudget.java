package cn.zalretro.adsuyi.a.device;

import cn.zalretro.adsuyi.device.EnvironmentChecker;

/**
 * 配置请求的重试额度：每个进程最多重试 3 次，且只在联网时重试
 */
class ConfigRetryBudget {

    private static final int MAX_RETRY = 3;

    private static ConfigRetryBudget instance;

    private int retryCount = MAX_RETRY;

    static synchronized ConfigRetryBudget getInstance() {
        if (instance == null) {
            instance = new ConfigRetryBudget();
        }
        return instance;
    }

    boolean canRetry() {
        return EnvironmentChecker.isConnected();
    }

    int getRetryCount() {
        return retryCount;
    }

    void consumeRetry() {
        retryCount--;
    }
}
