package com.huawei.hms.update.callback;

import java.io.File;

/**
 * What an update client reports: the download's status (the codes of {@link ErrorMessages}; 2100 carries the
 * bytes so far and the total) and the result of a check.
 */
public interface UpdateCallback {
    void onDownloadProgress(int rtnCode, int status, int process, File file);

    void onCheckResult(int rtnCode, UpdateResult result);
}
