package com.qq.e.comm.net;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's states as JSON for its reports; null gives an empty object.
 */
public class NetJsonUtil {

    public static JSONObject toJson(SM sm) throws JSONException {
        JSONObject json = new JSONObject();
        if (sm != null) {
            json.putOpt("suid", sm.getSuid());
        }
        return json;
    }

    public static JSONObject toJson(APPStatus appStatus) throws JSONException {
        JSONObject json = new JSONObject();
        if (appStatus != null) {
            json.putOpt("appId", appStatus.getAPPID());
            json.putOpt("packageName", appStatus.getAPPName());
        }
        return json;
    }

    public static JSONObject toJson(DeviceStatus deviceStatus) throws JSONException {
        JSONObject json = new JSONObject();
        if (deviceStatus != null) {
            json.putOpt("model", deviceStatus.model);
            json.putOpt("osVersion", deviceStatus.getVersion());
            json.putOpt("language", deviceStatus.getLanguage());
            json.putOpt("operator", deviceStatus.getOperator());
        }
        return json;
    }

    public static JSONObject toJson(PM pm) throws JSONException {
        JSONObject json = new JSONObject();
        if (pm != null) {
            json.putOpt("pluginVersion", pm.getPluginVersion());
            json.putOpt("pluginSig", pm.getLocalSig());
        }
        return json;
    }
}
