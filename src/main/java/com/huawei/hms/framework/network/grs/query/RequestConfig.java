package com.huawei.hms.framework.network.grs.query;

/**
 * Where a GRS task hands the answer of its URL.
 */
public interface RequestConfig {
    void onResultReceived(GrsResponse response);
}
