/*
 * Builds the body of an ad-load request. The scene's JSON goes in as a one-element array, followed
 * by optional play-end info, photo ids with a frequency flag, device info, a device resolution and
 * client parameters. Values from DevelopMangerPlugin can override the photo ids and add the
 * resolution. Each key is rebuilt at call time by decode from the shared encodedChars table, and
 * getUrl points the request at the ad-load endpoint.
 */
package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.DurationInfo;
import com.kwad.sdk.core.deviceinfo.RequestExtraInfo;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdLoadRequest extends BaseRequest {
    SceneExtraInfo request;
    /**
     * Each body key is a slice of this array, named by the start and end pair passed to decode.
     * Editing an entry changes whichever key covers that index.
     */
    private static short[] encodedChars = new short[] { 9316, 9312, 9341, 9284, 9315, 9323, 9314, 6294, 6285, 6282, 6293,
            6278, 6289, 6288, 6278, 6323, 6283, 6284, 6295, 6284, 6314, 6285, 6277, 6284, 4717, 4707, 4735, 4729,
            4715, 4713, 4706, 4719, 4704, 4735, 4729, 4709, 4724, 4707, 4711, 4722, 4707, 4719, 4706, 580, 597, 578,
            582, 595, 590, 593, 578, 622, 579, 632, 7008, 7010, 7029, 7036, 7039, 7025, 7028, 7001, 7028, 7004, 7033,
            7011, 7012, 1431, 1429, 1410, 1419, 1416, 1414, 1411, 1444, 1423, 1410, 1412, 1420, 2746, 2731, 2731, 2703,
            2746, 2748, 2579, 2589, 2561, 2567, 2587, 2585, 2581, 2568, 2585, 2577, 2591, 2582, 2572, 2561, 2568, 2589,
            4259, 4257, 4269, 4272, 4257, 4265, 4263, 4270, 4244, 4281, 4272, 4261, 5186, 5214, 5215, 5188, 5202, 5219,
            5189, 5203, 5188, 5247, 5202, 1776, 1782, 1760, 1783, 1740, 1771, 1763, 1770 };

    /**
     * XORs each short in [start, end) with key and turns the results into chars. end must not be
     * below start and must not exceed the array length, or the array allocation or read throws.
     */
    private static String decode(int start, int end, int key) {
        char[] retStr = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
        }
        return new String(retStr);
    }

    public AdLoadRequest(SceneExtraInfo request) {
        this(request, null);
    }

    AdLoadRequest(SceneExtraInfo request, DurationInfo playEndInfo) {
        // Passes no photo ids and a false frequency flag, so those two keys are left out of the
        // body unless a develop value supplies ids.
        this(request, null, false, playEndInfo);
    }

    AdLoadRequest(SceneExtraInfo request, List<String> photoIds, boolean frequently, DurationInfo playEndInfo) {
        int screenOrientation = 0;
        try {
            // Any failure here, including a null scene, leaves the orientation at 0 instead of
            // failing the constructor.
            screenOrientation=request.scene.getScreenOrientation();
        } catch (Throwable ignored) {

        }
        setScreenOrientation(screenOrientation);

        this.request = request;
        JSONArray jsonArray = new JSONArray();
        JsonUtils.putJson(jsonArray, request.toJson());
        put(decode(0, 7, 9229), jsonArray);
        put(decode(7, 24, 6371), playEndInfo);
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(24, 43, 4646));
        if (developValue != null) {
            // A develop value replaces whatever photo ids the caller passed with a single id made
            // of a fixed prefix plus that value.
            String photoId = decode(43, 54, 551) + developValue.getValue();
            photoIds = new ArrayList();
            photoIds.add(photoId);
        }
        // With no ids, the frequency flag is not sent either.
        if (photoIds != null) {
            JSONArray array = new JSONArray(photoIds);
            put(decode(54, 67, 6928), array);
            put(decode(67, 79, 1511), frequently);
        }
        String deviceInfo = ViewUtils.getDeviceInfo(KsAdSDKImpl.get().getContext());
        putString(decode(79, 85, 2779), deviceInfo);
        DevelopMangerPlugin.DevelopValue deviceResolution =
                PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decode(85, 101, 2648));
        if (null != deviceResolution) {
            // The develop value must hold an Integer, or this cast throws.
            int deviceResolutionValue = ((Integer) deviceResolution.getValue()).intValue();
            put(decode(101, 113, 4288), deviceResolutionValue);
        }
        String clientParam = this.request.getExtraValue(decode(113, 124, 5174));
        if (clientParam != null) {
            RequestExtraInfo requestExtraInfo = RequestExtraInfo.create();
            requestExtraInfo.setClientParam(clientParam);
            put(decode(124, 132, 1669), requestExtraInfo);
        }
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getAdLoadUrl();
    }
}
