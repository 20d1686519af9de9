package com.huawei.updatesdk.service.install;

/**
 * The states of an install task.
 */
public final class TaskConstants {
    private TaskConstants() {
    }

    /**
     * Whether the task's package is ready to install.
     */
    public enum TaskStatus { READY }

    /**
     * Where the task is: waiting, or handed to the installer.
     */
    public enum TaskType { PENDING, INSTALLING }
}
