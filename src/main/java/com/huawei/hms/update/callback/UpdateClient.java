package com.huawei.hms.update.callback;

/**
 * Fetches the update that a result describes and reports to the callback.
 */
public interface UpdateClient {
    void check(UpdateCallback callback, UpdateResult updateResult);

    void cancel();
}
