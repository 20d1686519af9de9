package com.huawei.hms.ui;

import android.content.Intent;

/**
 * The Intent that the HMS pieces read other apps' broadcasts through.
 */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
