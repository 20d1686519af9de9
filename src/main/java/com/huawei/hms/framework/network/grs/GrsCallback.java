package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

/**
 * The answer of an asynchronous GRS request.
 */
public interface GrsCallback {
    void onResponse(GrsResponse response);

    void onFailure();
}
