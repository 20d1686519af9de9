package com.velrimex.app.core;

import android.app.Application;
import android.content.Context;

/**
 * 持有 Application Context，供核心库使用
 */
public class AppHolder {

    public static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
