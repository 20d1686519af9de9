package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.services.DeviceStatusReporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's start: the first initWith sets up the app's and the device's status, the settings and the
 * plugin manager, and reports the device's status to the SDK's server (whose answer may offer a newer
 * plugin). Later calls find it done.
 */
public class GDTADManager {
    /** The SDK's init steps run here, one after another, off the main thread. */
    public static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final GDTADManager INSTANCE = new GDTADManager();
    private volatile boolean initialized;
    private Context appContext;
    private APPStatus appStatus;
    private DeviceStatus deviceStatus;
    private SM sm;
    private PM pm;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (initialized) {
            return true;
        }
        if (context == null || StringUtil.isEmpty(appId)) {
            GDTLogger.e("init needs a context and an app id");
            return false;
        }
        try {
            long start = System.nanoTime();
            appContext = context.getApplicationContext();
            appStatus = new APPStatus(appId, appContext);
            deviceStatus = new DeviceStatus(appContext);
            sm = new SM();
            pm = new PM(appContext);
            initialized = true;
            DeviceStatusReporter.getInstance().report(appContext, sm, pm, deviceStatus, appStatus, start);
            return true;
        } catch (Throwable t) {
            GDTLogger.e("init failed", t);
            return false;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getAppContext() {
        return appContext;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public SM getSM() {
        return sm;
    }

    public PM getPM() {
        return pm;
    }
}
