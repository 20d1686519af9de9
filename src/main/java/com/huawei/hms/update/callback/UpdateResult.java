package com.huawei.hms.update.callback;

import android.text.TextUtils;

/**
 * The update to fetch: where it is, its size in bytes, its SHA-256 (hex) and the name it is stored under.
 */
public class UpdateResult {
    public String url;
    public int size;
    public String hash;
    public String fileName;

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
