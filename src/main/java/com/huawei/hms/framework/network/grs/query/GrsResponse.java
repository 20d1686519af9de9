/*
 * Holds the outcome of one query request: either an HTTP status, a header map and a body, or the
 * exception raised in their place. The first constructor parses at once. parseHeaders makes a
 * single-value copy of the headers and reads an expiry time from a 200 reply or a retry delay from
 * a 503 reply. parseBody then reads a 200 reply's JSON body into a result code and either a config
 * string (plus extra info) or an error code and description. Callers read these through getters
 * and may attach timing, cache time, URL, index and source type through setters.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    /**
     * Shared table of all fixed texts in this class; each text is a slice [start, end) decoded
     * with its own key, so inserting or removing entries shifts every later slice used by the
     * calls below.
     */
    private static short[] stringTable = {1187, 1153, 1155, 1160, 1157, 1229, 1187, 1167, 1166, 1172, 1170, 1167, 1164, 8293, 8297, 8304, 8229, 8297, 8303, 8301, 8245, 4511, 4541, 4543, 4532, 4537, 4593, 4511, 4531, 4530, 4520, 4526, 4531, 4528, 4604, 4522, 4541, 4528, 4521, 4537, 4519, 4601, 4527, 4513, 1199, 1197, 1212, 1165, 1200, 1208, 1185, 1210, 1197, 1180, 1185, 1189, 1197, 1256, 1193, 1196, 1196, 1152, 1197, 1193, 1196, 1197, 1210, 1211, 1180, 1191, 1178, 1197, 1211, 1213, 1188, 1212, 1256, 1158, 1213, 1189, 1194, 1197, 1210, 1166, 1191, 1210, 1189, 1193, 1212, 1165, 1200, 1195, 1197, 1208, 1212, 1185, 1191, 1190, 90, 103, 111, 118, 109, 122, 108, 4710, 4731, 4723, 4714, 4721, 4710, 4720, 4643, 4714, 4720, 4728, 4646, 4720, 4734, 959, 959, 959, 982, 986, 926, 986, 951, 951, 951, 986, 899, 899, 899, 899, 986, 946, 946, 960, 919, 919, 960, 905, 905, 986, 989, 957, 951, 942, 989, 46, 11, 30, 15, 5681, 5683, 5666, 5651, 5678, 5670, 5695, 5668, 5683, 5634, 5695, 5691, 5683, 5750, 5638, 5687, 5668, 5669, 5683, 5651, 5678, 5685, 5683, 5670, 5666, 5695, 5689, 5688, 5752, 2077, 2058, 2076, 2079, 2048, 2049, 2076, 2058, 2127, 2055, 2058, 2062, 2059, 2058, 2077, 2076, 2127, 2049, 2058, 2054, 2075, 2055, 2058, 2077, 2127, 2060, 2048, 2049, 2075, 2062, 2054, 2049, 2076, 2127, 2092, 2062, 2060, 2055, 2058, 2114, 2092, 2048, 2049, 2075, 2077, 2048, 2051, 2127, 2049, 2048, 2077, 2127, 2090, 2071, 2079, 2054, 2077, 2058, 2076, 2113, 874, 870, 871, 895, 876, 891, 893, 809, 876, 881, 889, 864, 891, 876, 861, 864, 868, 876, 882, 812, 890, 884, 8607, 8605, 8588, 8637, 8576, 8584, 8593, 8586, 8605, 8620, 8593, 8597, 8605, 8664, 8579, 8592, 8605, 8601, 8604, 8605, 8586, 8587, 8664, 8645, 8645, 8664, 8598, 8589, 8596, 8596, 8581, 8664, 8599, 8586, 8664, 8579, 8592, 8605, 8601, 8604, 8605, 8586, 8587, 8662, 8587, 8593, 8578, 8605, 8656, 8657, 8664, 8644, 8645, 8664, 8648, 8581, 1626, 1645, 1660, 1658, 1649, 1573, 1609, 1646, 1660, 1645, 1658, 705, 707, 722, 756, 707, 722, 724, 735, 743, 704, 722, 707, 724, 646, 711, 706, 706, 750, 707, 711, 706, 707, 724, 725, 754, 713, 756, 707, 725, 723, 714, 722, 646, 744, 723, 715, 708, 707, 724, 736, 713, 724, 715, 711, 722, 739, 734, 709, 707, 726, 722, 719, 713, 712, 4135, 4139, 4138, 4146, 4129, 4150, 4144, 4196, 4150, 4129, 4144, 4150, 4157, 4201, 4133, 4130, 4144, 4129, 4150, 4112, 4141, 4137, 4129, 4159, 4193, 4151, 4153, 5341, 5343, 5326, 5375, 5314, 5322, 5331, 5320, 5343, 5358, 5331, 5335, 5343, 5274, 5313, 5330, 5343, 5339, 5342, 5343, 5320, 5321, 5274, 5255, 5255, 5274, 5332, 5327, 5334, 5334, 5319, 5274, 5333, 5320, 5274, 5313, 5330, 5343, 5339, 5342, 5343, 5320, 5321, 5268, 5321, 5331, 5312, 5343, 5266, 5267, 5274, 5254, 5255, 5274, 5258, 5319, 7095, 7078, 7093, 7092, 7074, 7055, 7074, 7078, 7075, 7074, 7093, 7143, 7076, 7078, 7091, 7076, 7087, 7143, 7053, 7060, 7048, 7049, 7042, 7103, 7076, 7074, 7095, 7091, 7086, 7080, 7081, 1684, 1669, 1686, 1687, 1665, 1718, 1665, 1687, 1684, 1708, 1665, 1669, 1664, 1665, 1686, 1687, 1732, 1695, 1686, 1665, 1687, 1684, 1708, 1665, 1669, 1664, 1665, 1686, 1687, 1732, 1753, 1753, 1732, 1674, 1681, 1672, 1672, 1689, 1732, 1675, 1686, 1732, 1695, 1686, 1665, 1687, 1684, 1708, 1665, 1669, 1664, 1665, 1686, 1687, 1738, 1687, 1677, 1694, 1665, 1740, 1741, 1732, 1752, 1753, 1732, 1748, 1689, 2411, 2428, 2428, 2401, 2428, 2378, 2411, 2429, 2413, 2397, 2378, 2378, 2391, 2378, 2420, 2385, 2379, 2380, 4231, 4240, 4240, 4237, 4240, 4257, 4237, 4230, 4231, 2534, 2545, 2535, 2529, 2552, 2528, 2519, 2555, 2544, 2545, 8749, 8759, 8727, 8753, 8743, 8743, 8737, 8759, 8759, 3385, 3372, 3373, 3373, 3386, 3381, 3422, 3342, 3359, 3340, 3341, 3355, 3422, 3341, 3355, 3340, 3336, 3355, 3340, 3422, 3356, 3345, 3354, 3335, 3422, 3359, 3346, 3346, 3422, 3352, 3359, 3351, 3346, 3355, 3354, 3408, 3416, 3423, 3395, 3333, 3339, 3420, 3417, 3396, 3397, 3404, 3339, 3401, 3406, 3400, 3402, 3422, 3416, 3406, 3339, 3416, 3406, 3417, 3421, 3406, 3417, 3339, 3406, 3417, 3417, 3396, 3417, 3400, 3396, 3407, 3406, 3340, 3416, 3339, 3392, 3406, 3410, 3333, 6586, 6572, 6587, 6591, 6560, 6570, 6572, 6586, 741, 720, 721, 752, 711, 721, 722, 717, 716, 721, 711, 642, 741, 720, 721, 752, 711, 721, 722, 717, 716, 721, 711, 650, 753, 726, 720, 715, 716, 709, 642, 720, 711, 721, 727, 718, 726, 651, 642, 744, 753, 749, 748, 743, 730, 705, 711, 722, 726, 715, 717, 716, 9306};
    /**
     * Must stay declared after stringTable, because static initializers run in textual order and
     * decodeString would otherwise read a null table.
     */
    private static String TAG = decodeString(750, 751, 9278);

    /**
     * Builds a string of n2 - n characters from entries n (inclusive) to n2 (exclusive), XOR-ing
     * each with n3 and keeping the low 16 bits as a char; for example the call with 0 and 13
     * yields 13 characters from entries 0 to 12.
     */
    private static String decodeString(int n, int n2, int n3) {
        char[] cArray = new char[n2 - n];
        int n4 = 0;
        while (n4 < n2 - n) {
            cArray[n4] = (char)(GrsResponse.stringTable[n + n4] ^ n3);
            ++n4;
        }
        return new String(cArray);
    }

    private int sourceType;
    private long requestTime;
    private String url;
    private int index;
    private Exception exception;
    private int statusCode;
    private byte[] body;
    private Map<String, List<String>> headers;
    private long startTime;
    private long cacheTime;
    /**
     * Starts at 2 and is overwritten only by parseBody, so an exception-built response or a
     * non-200 reply keeps 2.
     */
    private int resultCode;
    private int errorCode;
    private String description;
    private String config;
    private String extraInfo;
    /**
     * Absolute expiry in epoch milliseconds, stored as a decimal string; stays empty unless
     * parseExpires finds a non-empty header map.
     */
    private String expireTime;
    /**
     * Retry delay in milliseconds taken from a 503 reply; 0 otherwise.
     */
    private long cacheMillis;

    /**
     * Defaults are set first and the status, headers and body assigned before parse() runs,
     * because parse reads all three; getters therefore reflect the parsed reply as soon as
     * construction returns.
     */
    public GrsResponse(int n, Map<String, List<String>> map, byte[] byArray, long l) {
        this.statusCode = 0;
        this.resultCode = 2;
        this.errorCode = 9001;
        this.description = "";
        this.extraInfo = "";
        this.expireTime = "";
        this.cacheMillis = 0L;
        this.statusCode = n;
        this.headers = map;
        this.body = byArray;
        this.startTime = l;
        this.parse();
    }

    /**
     * No parsing happens here, so statusCode stays 0 and both isHttpOk and isServiceUnavailable
     * are false; result and error codes keep their defaults.
     */
    public GrsResponse(Exception e, long l) {
        this.statusCode = 0;
        this.resultCode = 2;
        this.errorCode = 9001;
        this.description = "";
        this.extraInfo = "";
        this.expireTime = "";
        this.cacheMillis = 0L;
        this.exception = e;
        this.startTime = l;
    }

    /**
     * Computes a lifetime in seconds from the headers, clamps it, and stores now plus that
     * lifetime in milliseconds as expireTime.
     */
    private void parseExpires(Map<String, String> map) {
        long n = 0L;
        // With no headers only a warning is logged and expireTime keeps its empty default.
        if (map == null || map.size() <= 0) {
            Logger.w(TAG, decodeString(264, 320, 8696));
        } else {
            // This header takes priority: when it is present the date headers below are never
            // read, even if its value lacks the marker, in which case n stays 0 and the default
            // lifetime applies.
            String string = decodeString(0, 13, 1248);
            if (map.containsKey(string)) {
                String string2 = map.get(string);
                if (!TextUtils.isEmpty(string2)) {
                    String string3 = decodeString(13, 21, 8200);
                    if (string2.contains(string3)) {
                        try {
                            // Skips past the 8-character marker (the slice 13 to 21) and parses
                            // the rest as whole seconds, e.g. a remainder of "3600" gives n =
                            // 3600; non-numeric text leaves n at 0.
                            n = Long.parseLong(string2.substring(string2.indexOf(string3) + 8));
                            Logger.v(TAG, decodeString(21, 44, 4572), n);
                        }
                        catch (NumberFormatException numberFormatException) {
                            Logger.w(TAG, decodeString(44, 98, 1224), numberFormatException);
                        }
                    }
                }
            }
            else {
                String string4 = decodeString(98, 105, 31);
                if (map.containsKey(string4)) {
                    String string5 = map.get(string4);
                    Object[] objectArray = new Object[]{string5};
                    Logger.v(TAG, decodeString(105, 119, 4611), objectArray);
                    // Both date headers share one pattern and Locale.ROOT, so parsing does not
                    // depend on the device locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decodeString(119, 149, 1018), Locale.ROOT);
                    String string6 = null;
                    String string7 = decodeString(149, 153, 106);
                    if (map.containsKey(string7)) {
                        string6 = map.get(string7);
                    }
                    try {
                        Date date = simpleDateFormat.parse(string5);
                        // Without the second header the current time is the reference; e.g. dates
                        // 7,200,000 ms apart give n = 7200.
                        Date date2 = TextUtils.isEmpty(string6) ? new Date() : simpleDateFormat.parse(string6);
                        n = (date.getTime() - date2.getTime()) / 1000L;
                    }
                    catch (ParseException parseException) {
                        Logger.w(TAG, decodeString(153, 182, 5718), parseException);
                    }
                }
                else {
                    Logger.i(TAG, decodeString(182, 242, 2159));
                }
            }
            // Non-positive lifetimes or ones over 2592000 s (30 days) fall back to 86400 s; e.g. n
            // = 0 becomes 86400, then 86,400,000 ms after the multiply below.
            long l = n <= 0L || n > (long)2592000 ? 86400L : n;
            l *= (long)1000;
            String string8 = TAG;
            Object[] objectArray = new Object[]{l};
            Logger.v(string8, decodeString(242, 264, 777), objectArray);
            this.setExpireTime(String.valueOf(l + System.currentTimeMillis()));
        }
    }

    private void setResultCode(int n) {
        this.resultCode = n;
    }

    private void setExtraInfo(String string) {
        this.extraInfo = string;
    }

    /**
     * Reads a delay in whole seconds from the headers and stores it in milliseconds as
     * cacheMillis.
     */
    private void parseRetryAfter(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            long n = 0L;
            String string = decodeString(320, 331, 1544);
            if (map.containsKey(string)) {
                String string2 = map.get(string);
                if (!TextUtils.isEmpty(string2)) {
                    try {
                        n = Long.parseLong(string2);
                    }
                    catch (NumberFormatException numberFormatException) {
                        Logger.w(TAG, decodeString(331, 385, 678), numberFormatException);
                    }
                }
            }
            // E.g. a header value "120" gives 120,000 ms; a missing, empty or non-numeric value
            // leaves n at 0, so cacheMillis becomes 0.
            long l = n * 1000L;
            String string3 = TAG;
            Object[] objectArray = new Object[]{l};
            Logger.v(string3, decodeString(385, 412, 4164), objectArray);
            this.setCacheMillis(l);
        } else {
            // With no headers cacheMillis keeps its default of 0.
            Logger.w(TAG, decodeString(412, 468, 5306));
        }
    }

    private void setErrorCode(int n) {
        this.errorCode = n;
    }

    private void setCacheMillis(long l) {
        this.cacheMillis = l;
    }

    private void setConfig(String string) {
        this.config = string;
    }

    private void setExpireTime(String string) {
        this.expireTime = string;
    }

    private void setDescription(String string) {
        this.description = string;
    }

    /**
     * Headers are handled before the body; the two steps set separate fields, so the order does
     * not affect results.
     */
    private void parse() {
        this.parseHeaders();
        this.parseBody();
    }

    private void parseHeaders() {
        // Headers are only interpreted for 200 and 503 replies; for any other status expireTime
        // and cacheMillis keep their defaults.
        if (!this.isHttpOk() && !this.isServiceUnavailable()) {
            return;
        }
        // Built once and shared by both header parsers.
        Map<String, String> map = this.toSingleValueMap();
        try {
            // keeps the checked JSONException handler legal for the compiler
            if (false) {
                throw (JSONException) null;
            }
            if (this.isHttpOk()) {
                this.parseExpires(map);
            }
            if (this.isServiceUnavailable()) {
                this.parseRetryAfter(map);
            }
        }
        catch (JSONException jSONException) {
            Logger.w(TAG, decodeString(468, 499, 7111), jSONException);
        }
    }

    /**
     * Flattens the multi-valued headers by keeping only the first value of each key; with no
     * headers it returns an empty map, which both parsers treat as "no headers".
     */
    private Map<String, String> toSingleValueMap() {
        HashMap<String, String> hashMap = new HashMap<String, String>(16);
        if (this.headers == null || this.headers.size() <= 0) {
            Logger.v(TAG, decodeString(499, 566, 1764));
            return hashMap;
        }
        for (Map.Entry<String, List<String>> entry : this.headers.entrySet()) {
            List<String> values = entry.getValue();
            hashMap.put(entry.getKey(), values.get(0));
        }
        return hashMap;
    }

    /**
     * Decodes the JSON keys first, then fills resultCode, config, extraInfo, errorCode and
     * description from a 200 reply's body.
     */
    private void parseBody() {
        String string = decodeString(566, 575, 2318);
        String string2 = decodeString(575, 584, 2360);
        String string3 = decodeString(584, 593, 4322);
        String string4 = decodeString(593, 603, 2452);
        String string5 = decodeString(603, 612, 8772);
        String string6 = decodeString(690, 698, 6601);
        // Any non-200 status, including 503, ends here with result code 2 and the body unread.
        if (!this.isHttpOk()) {
            Logger.i(TAG, decodeString(612, 648, 3454));
            this.setResultCode(2);
            return;
        }
        String string7 = null;
        JSONObject jSONObject = null;
        try {
            string7 = StringUtils.byte2Str(this.body);
            jSONObject = new JSONObject(string7);
            int n = -1;
            boolean bl = false;
            // The first key is preferred over the second; if neither exists n stays -1, which
            // falls into the error branch below.
            if (jSONObject.has(string5)) {
                n = jSONObject.getInt(string5);
            } else if (jSONObject.has(string4)) {
                n = jSONObject.getInt(string4);
            } else {
                Logger.e(TAG, decodeString(648, 690, 3371));
            }
            // This checks the raw body text, not the parsed keys, so the nested object may still
            // be absent and getJSONObject below would then throw.
            if (n == 0 && string7.contains(string6)) {
                bl = true;
            }
            // Set before branching; the error branch overwrites it with 2, so only 1 or 0 (with
            // bl) survive.
            this.setResultCode(n);
            if (n == 1 || bl) {
                // If the nested object is missing this throws, and the catch resets the result
                // code to 2 even though 1 was just stored.
                JSONObject jSONObject2 = jSONObject.getJSONObject(string6);
                this.setConfig(jSONObject2.toString());
                if (bl) {
                    this.setExtraInfo(jSONObject.has(string2) ? jSONObject.getString(string2) : "");
                }
            } else {
                // E.g. n = -1 gives result 2, the body's error code or 9001 when absent, and the
                // body's description or an empty string.
                this.setResultCode(2);
                this.setErrorCode(jSONObject.has(string3) ? jSONObject.getInt(string3) : 9001);
                this.setDescription(jSONObject.has(string) ? jSONObject.getString(string) : "");
            }
        }
        catch (JSONException jSONException) {
            // Covers a body that is not valid JSON as well as wrong-typed or missing values read
            // above.
            Logger.w(TAG, decodeString(698, 750, 674), jSONException);
            this.setResultCode(2);
        }
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public void setSourceType(int n) {
        this.sourceType = n;
    }

    public void setRequestTime(long l) {
        this.requestTime = l;
    }

    public void setUrl(String string) {
        this.url = string;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public void setCacheTime(long l) {
        this.cacheTime = l;
    }

    public String getConfig() {
        return this.config;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public long getCacheMillis() {
        return this.cacheMillis;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Only an exact 200 counts; other 2xx codes are treated as failures throughout this class.
     */
    public boolean isHttpOk() {
        return 200 == this.statusCode;
    }

    public boolean isServiceUnavailable() {
        return 503 == this.statusCode;
    }

    public Exception getException() {
        return this.exception;
    }

    public String getUrl() {
        return this.url;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public long getStartTime() {
        return this.startTime;
    }
}
