package com.huawei.hms.framework.network.grs.cache;

/**
 * Where a cache lookup leaves its status: 1 when the cached answer may be served, 2 when it has expired.
 */
public class QueryCallback {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
