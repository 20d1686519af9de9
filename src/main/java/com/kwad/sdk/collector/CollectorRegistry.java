package com.kwad.sdk.collector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.collector.detect.NetworkTypeInfo;
import com.kwad.sdk.collector.detect.SensorInfo;
import com.kwad.sdk.core.deviceinfo.AdStrategyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the device collectors give DeviceStateInfo. Each answer is null without the SDK context, and
 * DeviceStateInfo then leaves it out.
 */
public class CollectorRegistry {
    /** The ad-strategy collector is not part of this program, so it has nothing to give. */
    public static AdStrategyManager getInfoCollector() {
        return null;
    }

    /** One entry per sensor of the device. */
    public static List<SensorInfo> getSensorInfos() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return null;
        }
        List<SensorInfo> sensors = new ArrayList<>();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
            SensorInfo info = new SensorInfo();
            info.sensorType = sensor.getType();
            sensors.add(info);
        }
        return sensors;
    }

    /** The active network's type and subtype. */
    public static NetworkTypeInfo getNetworkInfo() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return null;
        }
        NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (active == null) {
            return null;
        }
        NetworkTypeInfo info = new NetworkTypeInfo();
        info.networkType = active.getType();
        info.networkSubType = active.getSubtype();
        return info;
    }
}
