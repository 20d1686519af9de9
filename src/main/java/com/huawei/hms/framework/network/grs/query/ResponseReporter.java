/*
 * Sends one analytics event summarising a batch of query responses. reportResponses checks its
 * inputs and the analytics helper's reporting switch, then does all work on the helper's report
 * executor. In that task one response supplies the top-level event fields, and every other
 * response becomes a JSON object in a caller-supplied array, which is then attached as a string.
 * buildEventParams turns each response into ordered key/value fields, holding either exception
 * details or the HTTP status and error code.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseReporter {
    /**
     * Fixed texts for this class, decoded by slice and key through decodeString with the same XOR
     * scheme as GrsResponse.
     */
    private static short[] stringTable = {9048, 9029, 9054, 9048, 9037, 9033, 9044, 9042, 9043, 9058, 9043, 9052, 9040, 9048, 9782, 9761, 9761, 9788, 9761, 9740, 9776, 9788, 9783, 9782, 2041, 2033, 2023, 2023, 2037, 2035, 2033, 7249, 7258, 7256, 7252, 7260, 7259, 4685, 4708, 4695, 4704, 4725, 4714, 4727, 4721, 4685, 4704, 4713, 4725, 4704, 4727, 8648, 8671, 8650, 8661, 8648, 8654, 8602, 8658, 8661, 8649, 8654, 8602, 8695, 8667, 8662, 8668, 8661, 8648, 8663, 8671, 8670, 8687, 8680, 8694, 8703, 8642, 8665, 8671, 8650, 8654, 8659, 8661, 8660, 8431, 8440, 8428, 8386, 8430, 8425, 8444, 8431, 8425, 8386, 8425, 8436, 8432, 8440, 4551, 4560, 4548, 4586, 4560, 4571, 4561, 4586, 4545, 4572, 4568, 4560, 65, 86, 66, 108, 71, 92, 71, 82, 95, 108, 71, 90, 94, 86};

    private static String decodeString(int n, int n2, int n3) {
        char[] cArray = new char[n2 - n];
        int n4 = 0;
        while (n4 < n2 - n) {
            cArray[n4] = (char)(ResponseReporter.stringTable[n + n4] ^ n3);
            ++n4;
        }
        return new String(cArray);
    }

    /**
     * Returns before the report is built; the submitted task later removes entries from the
     * caller's list and appends to the caller's JSONArray, so both change after this call returns.
     */
    public static void reportResponses(ArrayList<GrsResponse> arrayList, long l, final JSONArray jSONArray, final Context context) {
        // Nothing is reported when context is null, the list is null or empty, or the helper
        // reports reporting as disabled for this context.
        if (context == null || arrayList == null || arrayList.size() <= 0 || !HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            return;
        }
        final ArrayList<GrsResponse> arrayList2 = arrayList;
        final long l2 = l;
        HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable(){
            // The anonymous task keeps its own table and decoder; the negative keys work because
            // only the low 16 bits of each XOR become the char.
            private short[] stringTable = {-24569, -24548, -24569, -24558, -24545, -24532, -24569, -24550, -24546, -24554, -20206, -20199, -20216, -20213, -20205, -20210, -20201, -20189, -20216, -20219, -20212, -20199, -17892, -17893, -17901, -17898, -17889, -17890, -17883, -17901, -17900, -17892, -17899, -21197, -21222, -21207, -21218, -21237, -21228, -21239, -21233, -21197, -21218, -21225, -21237, -21218, -21239, -22518, -22497, -22498, -22498, -22519, -22522, -22451, -22497, -22520, -22499, -22526, -22497, -22503, -22451, -22519, -22516, -22503, -22516, -22451, -22503, -22526, -22451, -22516, -22524, -22526, -22499, -22498, -22451, -22524, -22498, -22441, -22451, -22456, -22498, -16794, -16787, -16772, -16769, -16793, -16774, -16797, -16797, -16799, -16772, -16809, -16785, -16774, -16773};

            private String decodeString(int n, int n2, int n3) {
                char[] cArray = new char[n2 - n];
                int n4 = 0;
                while (n4 < n2 - n) {
                    cArray[n4] = (char)(stringTable[n + n4] ^ n3);
                    ++n4;
                }
                return new String(cArray);
            }

            @Override
            public void run() {
                GrsReportData grsReportData = new GrsReportData();
                // Every event carries the passed-in value l and the current network type, read
                // when the task runs rather than when it was submitted.
                grsReportData.put(decodeString(0, 10, -24461), l2);
                long l = NetworkUtil.getNetworkType(context);
                grsReportData.put(decodeString(10, 22, -20100), l);
                boolean bl = false;
                Iterator iterator = arrayList2.iterator();
                // Picks the first HTTP 200 response as the main one and removes it from the list
                // so it is not repeated in the array; break stops after that one.
                while (iterator.hasNext()) {
                    GrsResponse grsResponse = (GrsResponse)iterator.next();
                    if (!grsResponse.isHttpOk()) continue;
                    grsReportData.put(ResponseReporter.buildEventParams(grsResponse));
                    iterator.remove();
                    bl = true;
                    break;
                }
                // Without any 200 reply the last response is used; e.g. for [503 reply, exception]
                // the exception response becomes the main fields and the 503 reply goes into the
                // array.
                if (!bl && arrayList2.size() > 0) {
                    GrsResponse grsResponse = (GrsResponse)arrayList2.get(arrayList2.size() - 1);
                    grsReportData.put(ResponseReporter.buildEventParams(grsResponse));
                    arrayList2.remove(grsResponse);
                }
                if (arrayList2.size() > 0) {
                    for (GrsResponse grsResponse : arrayList2) {
                        JSONObject jSONObject = new JSONObject(ResponseReporter.buildEventParams(grsResponse));
                        jSONArray.put(jSONObject);
                    }
                }
                // Tests the array rather than the list, so entries already in the caller's array
                // before this call are attached too.
                if (jSONArray.length() > 0) {
                    String string = jSONArray.toString();
                    grsReportData.put(decodeString(22, 33, -17798), string);
                }
                Object[] objectArray = new Object[]{new JSONObject(grsReportData.get())};
                Logger.d(decodeString(33, 47, -21125), decodeString(47, 81, -22419), objectArray);
                HianalyticsHelper.getInstance().onEvent(grsReportData.get(), decodeString(81, 95, -16888));
            }
        });
    }

    /**
     * Returns ordered fields for one response; the same two keys hold either the exception-derived
     * code and class name or the HTTP status and parsed error code.
     */
    private static LinkedHashMap<String, String> buildEventParams(GrsResponse grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = grsResponse.getException();
        String string = decodeString(0, 14, 9021);
        String string2 = decodeString(14, 24, 9811);
        if (exception != null) {
            linkedHashMapPack.put(string2, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(string, exception.getClass().getSimpleName());
            // The exception message passes through anonymizeMessage before it is stored.
            String string3 = StringUtils.anonymizeMessage(exception.getMessage());
            linkedHashMapPack.put(decodeString(24, 31, 1940), string3);
        } else {
            linkedHashMapPack.put(string2, grsResponse.getStatusCode());
            linkedHashMapPack.put(string, grsResponse.getErrorCode());
        }
        try {
            // Only the URL's host is kept; when the URL is malformed the host field is left out
            // and a warning is logged.
            linkedHashMapPack.put(decodeString(31, 37, 7221), new URL(grsResponse.getUrl()).getHost());
        }
        catch (MalformedURLException malformedURLException) {
            Logger.w(decodeString(37, 51, 4613), decodeString(51, 84, 8634), malformedURLException);
        }
        // Timing fields are always added; requestTime and cacheTime read 0 unless their setters
        // were called.
        long l = grsResponse.getRequestTime();
        linkedHashMapPack.put(decodeString(84, 98, 8349), l);
        long l2 = grsResponse.getCacheTime();
        linkedHashMapPack.put(decodeString(98, 110, 4533), l2);
        long l3 = grsResponse.getStartTime();
        linkedHashMapPack.put(decodeString(110, 124, 51), l3);
        return linkedHashMapPack.getAll();
    }
}
