package com.velbeno.kuaishou.addfp.android.device;

import android.content.Context;

/** The app the library works for; AddFpClient hands in its context. */
public final class AppContext {
    static AppContext adapterClassNames = new AppContext(null);

    private final Context context;

    private AppContext(Context context) {
        this.context = context;
    }

    public static void set(Context context) {
        adapterClassNames = new AppContext(context.getApplicationContext());
    }

    /** The key the app's device id is asked under. */
    String getKey() {
        return DeviceIdentifiers.getPackageNameKey(context);
    }

    /** The name the app's id stands under in the map that all apps on the device share. */
    String getClassNames() {
        return context.getPackageName();
    }
}
