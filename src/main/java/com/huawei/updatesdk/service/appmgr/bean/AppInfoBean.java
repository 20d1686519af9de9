package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.task.bean.TaskResult;

/**
 * The store's answer to the one API method TaskFactory knows.
 */
public class AppInfoBean extends TaskResult {
}
