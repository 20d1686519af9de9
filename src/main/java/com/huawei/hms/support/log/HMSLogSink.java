package com.huawei.hms.support.log;

import android.content.Context;

/**
 * One link of the HMS log chain: takes each log line and may pass it on.
 */
public interface HMSLogSink {
    void init(Context context, String packageName);

    void printLog(String module, int priority, String sub, String text);
}
