package com.huawei.updatesdk.service.install;

import com.huawei.updatesdk.service.install.TaskConstants.TaskStatus;
import com.huawei.updatesdk.service.install.TaskConstants.TaskType;

/**
 * An install task: a downloaded package's file and name, its state and how often it was moved to
 * another storage to retry.
 */
public class InstallTask {
    private final String packageName;
    private String filePath;
    private TaskType type;
    private TaskStatus status;
    private boolean autoRetry;
    private int retryCount;

    public InstallTask(String packageName, String filePath) {
        this.packageName = packageName;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return packageName + " " + filePath + " " + type + " " + status + " retry " + retryCount + (autoRetry ? " auto" : "");
    }
}
