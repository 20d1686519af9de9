/*
 * Sends one chunk of event records for an app and report name. send first resolves an upload
 * address from a configured secret and may write the chunk to a preference cache. It then builds a
 * report through EventRequestFactory. A null builder sends a JsonReportTask to the default
 * TaskExecutor. Otherwise the builder's JSON is encoded and passed through StatsIoUtils.deflate,
 * and a non-empty result is submitted as an UploadTask on the report executor. Empty addresses,
 * JSON and charset errors and empty bodies are logged and end the step instead of throwing.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private static short[] encodedStrings = {7159, 7122, 7111, 7122, 7137, 7126, 7107, 7132, 7105, 7111, 7163, 7122,
            7133, 7127, 7135, 7126, 7105, 5077, 5108, 5051, 5097, 5118, 5099, 5108, 5097, 5103, 5051, 5114, 5119, 5119,
            5097, 5118, 5096, 5096, 5047, 5071, 5082, 5084, 5051, 5025, 5051, 5054, 5096, 5047, 5071, 5058, 5067, 5086,
            5025, 5051, 5054, 5096, 5051, 2307, 2332, 2313, 2334, 1118, 1104, 1111, 1097, 1112, 5327, 5313, 5318, 5336,
            5321, 5275, 5335, 5339, 5337, 5337, 5339, 5338, 5275, 5340, 5337, 5319, 5340, 5341, 5339, 5316, 5329, 5318,
            5317, 5318, 5312, 4584, 4580, 4588, 4587, 4593, 6678, 6680, 6687, 6657, 6672, 6722, 6670, 6658, 6656, 6656,
            6658, 6659, 6722, 6661, 6656, 6686, 6661, 6660, 6656, 6668, 6660, 6659, 6681, 6684, 6687, 6681, 2623, 2610,
            2621, 2621, 2603, 2601, 2610, 2605, 2618, 2616, 2594, 5673, 5671, 5664, 5694, 5679, 5757, 5681, 5693, 5695,
            5695, 5693, 5692, 5757, 5681, 5693, 5695, 5695, 5693, 5692, 5728, 5152, 5125, 5136, 5125, 5174, 5121, 5140,
            5131, 5142, 5136, 5164, 5125, 5130, 5120, 5128, 5121, 5142, 3678, 3675, 3655, 3652, 3658, 3663, 3694, 3677,
            3662, 3653, 3679, 3672, 3595, 3650, 3672, 3595, 3653, 3678, 3655, 3655, 9909, 9908, 9894, 9933, 9944, 8489,
            8511, 8500, 8510, 8478, 8507, 8494, 8507, 8562, 8563, 8544, 8570, 8509, 8511, 8494, 8472, 8483, 8494, 8511,
            8489, 8570, 8567, 8570, 8463, 8500, 8489, 8495, 8490, 8490, 8501, 8488, 8494, 8511, 8510, 8570, 8505, 8501,
            8510, 8499, 8500, 8509, 8570, 8508, 8501, 8488, 8503, 8507, 8494, 8571, 8571, 1464, 1469, 1441, 1442, 1452,
            1449, 1416, 1467, 1448, 1443, 1465, 1470, 1517, 1465, 1442, 1517, 1447, 1470, 1442, 1443, 1517, 1448, 1471,
            1471, 1442, 1471, 7770, 7807, 7786, 7807, 7756, 7803, 7790, 7793, 7788, 7786, 7766, 7807, 7792, 7802, 7794,
            7803, 7788, 6900, 6909, 6898, 6904, 6896, 6905, 6873, 6890, 6905, 6898, 6888, 6895, 6822, 6844, 6902, 6895,
            6899, 6898, 6844, 6905, 6894, 6894, 6899, 6894, 6832, 6877, 6910, 6909, 6898, 6904, 6899, 6898, 6844, 6888,
            6900, 6901, 6895, 6844, 6904, 6909, 6888, 6909, 6618, 6617, 6619, 6611, 6605, 6600, 6631, 6621, 6606, 6621,
            6614, 6604, 8267, 8302, 8315, 8302, 8285, 8298, 8319, 8288, 8317, 8315, 8263, 8302, 8289, 8299, 8291, 8298,
            8317, 8415, 8412, 8414, 8406, 8392, 8397, 8349, 8411, 8404, 8401, 8408, 8349, 8399, 8408, 8412, 8414, 8405,
            8349, 8400, 8412, 8389, 8349, 8401, 8404, 8400, 8404, 8393, 8408, 8409, 8349, 8398, 8404, 8391, 8408, 8337,
            8349, 8409, 8404, 8398, 8414, 8412, 8399, 8409, 8349, 8403, 8408, 8394, 8349, 8408, 8395, 8408, 8403, 8393,
            8349, 1087, 1050, 1038, 1035, 1054, 1039, 1098, 1038, 1035, 1054, 1035, 1098, 1033, 1035, 1033, 1026, 1039,
            1038, 1098, 1027, 1028, 1054, 1029, 1098, 1032, 1035, 1033, 1025, 1055, 1050, 1094, 1049, 1050, 1057, 1039,
            1043, 1104, 1098, 1357, 1384, 1405, 1384, 1371, 1388, 1401, 1382, 1403, 1405, 1345, 1384, 1383, 1389, 1381,
            1388, 1403, 2373, 2375, 2384, 2396, 2395, 2374, 108, 96, 99, 99, 106, 108, 123, 90, 125, 99, 47, 102, 124,
            47, 106, 98, 127, 123, 118, 5252, 5299, 5302, 5288, 5252, 5304, 5300, 5301, 5309, 5298, 5308, 5252, 5295,
            5306, 5308, 7689, 7737, 7718, 7731, 7736, 7736, 7731, 7717, 7717, 7689, 7733, 7737, 7736, 7728, 7743, 7729,
            7689, 7714, 7735, 7729, 6182, 6193, 6181, 6177, 6193, 6183, 6176, 6260, 6198, 6203, 6192, 6189, 6260, 6205,
            6183, 6260, 6193, 6201, 6180, 6176, 6189};

    /**
     * 5 * 1024 * 1024 = 5,242,880. It is passed to StatsChecks.isFileTooLarge as the cache file's
     * limit.
     */
    private static final int FILE_MAX_SIZE = 5 * 1024 * 1024;

    private List<JsonRecord> events;

    private String packageName;

    private String eventName;

    private String sdkVersion;

    private String uuid;

    // Decodes a slice of the XOR-masked string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public EventReporter(String packageName, String eventName, String sdkVersion, List<JsonRecord> events, String uuid) {
        this.packageName = packageName;
        this.eventName = eventName;
        this.sdkVersion = sdkVersion;
        this.events = events;
        this.uuid = uuid;
    }

    /**
     * Returns an empty string when no secret is configured or when reportName matches none of the
     * three decoded names. Otherwise it returns a decoded template with the placeholder replaced
     * by the secret. send reads an empty string as having no address.
     */
    private String buildEndpoint(String appId, String reportName) {
        String secret = StatsConfigAccessor.getSecret(appId, reportName);
        if (TextUtils.isEmpty(secret)) {
            SdkLogger.printf(decode(0, 17, 7091), decode(17, 53, 5019), new Object[]{appId, reportName});
            return "";
        }
        String endpoint = "";
        String placeholder = decode(57, 62, 1061);
        if (decode(53, 57, 2412).equals(reportName)) {
            // String.replace substitutes every occurrence of the placeholder, not only the first.
            endpoint = decode(62, 87, 5300).replace(placeholder, secret);
        } else if (decode(87, 92, 4485).equals(reportName)) {
            endpoint = decode(92, 118, 6765).replace(placeholder, secret);
        } else if (decode(118, 129, 2651).equals(reportName)) {
            endpoint = decode(129, 149, 5714).replace(placeholder, secret);
        }
        return endpoint;
    }

    /**
     * Returns an empty array on a null JSON result or on a JSON or charset error; send reads
     * length 0 as nothing to upload.
     */
    private byte[] buildBody(StatsReportBuilder data) {
        String name = decode(149, 166, 5220);
        String message;
        try {
            JSONObject jsonObject = data.toJson();
            if (jsonObject == null) {
                SdkLogger.warn(name, decode(166, 186, 3627));
                return new byte[0];
            }
            // The charset name is decoded; if the runtime does not support it,
            // UnsupportedEncodingException lands in the catch below.
            byte[] binRequest = jsonObject.toString().getBytes(decode(186, 191, 9952));
            return StatsIoUtils.deflate(binRequest);
        } catch (JSONException ex) {
            message = decode(241, 267, 1485);
        } catch (UnsupportedEncodingException ex) {
            message = decode(191, 241, 8538);
        }
        SdkLogger.warn(name, message);
        return new byte[0];
    }

    /**
     * Records whose toJson throws are logged and left out, so the array can be shorter than events
     * or even empty.
     */
    private JSONArray buildEventArray() {
        JSONArray eventArray = new JSONArray();
        for (JsonRecord e : events) {
            JSONObject eventObj;
            try {
                eventObj = e.toJson();
            } catch (JSONException je) {
                SdkLogger.info(decode(267, 284, 7710), decode(284, 326, 6812));
                continue;
            }
            eventArray.put(eventObj);
        }
        return eventArray;
    }

    /**
     * Writes the whole chunk as JSON text under one key. If the cache file already exceeds
     * FILE_MAX_SIZE, nothing is written, but send still goes on to the upload.
     */
    private void saveToCache() {
        String cacheName = decode(326, 338, 6584);
        String tag = decode(338, 355, 8207);
        if (StatsChecks.isFileTooLarge(AppContext.getContext(), cacheName, FILE_MAX_SIZE)) {
            SdkLogger.info(tag, decode(355, 409, 8381));
            return;
        }
        JSONArray jsonArray = buildEventArray();
        String cacheKey = StatsStringUtils.buildKey(packageName, eventName, uuid);
        SdkLogger.info(tag, decode(409, 447, 1130) + cacheKey);
        StatsPrefs.putString(AppContext.getContext(), cacheName, cacheKey, jsonArray.toString());
    }

    private StatsReportBuilder buildRequest() {
        return EventRequestFactory.createRequest(events, packageName, eventName, uuid, sdkVersion);
    }

    /**
     * Send report
     */
    public void send() {
        String address = buildEndpoint(packageName, eventName);
        String tag = decode(447, 464, 1289);
        // An empty address stops the send only when eventName differs from one decoded name; that
        // one name goes on with an empty address.
        if ((TextUtils.isEmpty(address)) && (!(decode(464, 470, 2357).equals(eventName)))) {
            SdkLogger.warn(tag, decode(470, 489, 15));
            return;
        }
        // Caching is skipped only for two decoded package names. Every other chunk is written
        // before the request is built, so it is already stored if building or uploading fails.
        if (!(decode(489, 504, 5339).equals(packageName))
            && !(decode(504, 524, 7766).equals(packageName))) {
            saveToCache();
        }

        StatsReportBuilder data = buildRequest();
        StatsTask task;
        // A null builder routes the raw records to JsonReportTask on the default executor, and no
        // body is built.
        if (data == null) {
            task = new JsonReportTask(events, packageName, uuid, eventName);
            TaskExecutor.getDefault().submit(task);
            return;
        }
        byte[] body = buildBody(data);
        // A zero length comes from buildBody's null or error paths; the chunk is then only logged
        // here.
        if (body.length != 0) {
            task = new UploadTask(body, address, packageName, eventName, uuid, events);
            TaskExecutor.getReport().submit(task);
        } else {
            SdkLogger.warn(tag, decode(524, 545, 6228));
        }
    }
}
