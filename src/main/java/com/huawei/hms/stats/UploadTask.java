/*
 * Sends one prepared request body to a URL as a StatsTask and, when the send fails, hands its
 * records back for another attempt. run builds the request parameters from service tag, type and
 * extra through EventRequestFactory, sends through HttpUtils, and checks the response code.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import com.meizu.cloud.pushsdk.network.HttpResponse;

import java.util.List;
import java.util.Map;

public class UploadTask implements StatsTask {
    private static short[] ENCODED = {-17264, -17227, -17248, -17227, -17273, -17231, -17222, -17232, -17280, -17227, -17241,
            -17217, -18849, -18871, -18878, -18872, -18932, -18872, -18867, -18856, -18867, -18932, -18850, -18855,
            -18878, -18878, -18875, -18878, -18869, -25689, -25676, -25689, -25684, -25674, -25679, -25630, -25710,
            -25683, -25679, -25674, -25712, -25689, -25677, -25673, -25689, -25679, -25674, -25630, -25679, -25689,
            -25684, -25690, -25689, -25676, -25689, -25684, -25674, -25630, -25706, -25701, -25710, -25721, -25630,
            -25608, -25630, -25625, -25679, -25618, -25630, -25706, -25725, -25723, -25630, -25608, -25630, -25625,
            -25679, -25618, -25630, -25680, -25689, -25679, -25673, -25682, -25674, -25727, -25683, -25690, -25689,
            -25608, -25630, -25625, -25690, -25630, -25618, -25680, -25689, -25677, -25717, -25722, -25608};
    private List<JsonRecord> records;
    private byte[] body;
    private String url;
    private String serviceTag;
    private String type;
    private String extra;

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The body is cloned, so later changes to the caller's array do not alter what is sent, and a
     * null body throws here; the records list is kept as given, not copied.
     */
    public UploadTask(byte[] bArr, String str, String str2, String str3, String str4, List<JsonRecord> list) {
        this.body = bArr.clone();
        this.url = str;
        this.serviceTag = str2;
        this.type = str3;
        this.extra = str4;
        this.records = list;
    }

    private HttpResponse sendRequest(Map<String, String> map) {
        return HttpUtils.send(this.url, this.body, map);
    }

    private Map<String, String> buildParams() {
        return EventRequestFactory.buildParams(this.serviceTag, this.type, this.extra);
    }

    // Hands the records back for a later attempt after a failed upload.
    private void resubmit() {
        // JsonReportTask receives extra before type, an order that differs from this class's
        // constructor.
        TaskExecutor.getDefault().submit(new JsonReportTask(this.records, this.serviceTag, this.extra, this.type));
    }

    @Override
    public void run() {
        String tag = decode(0, 12, -17196);
        SdkLogger.info(tag, decode(12, 29, -18900));
        HttpResponse response = sendRequest(buildParams());
        int code = response.getResponseCode();
        // Any status other than 200, other 2xx codes included, resubmits; no attempt count is kept
        // here, so each failure queues a new JsonReportTask.
        if (200 != code) {
            resubmit();
        } else {
            // On success the records are not touched again; the code and identifiers go only to
            // the debug log.
            SdkLogger.debug(tag, decode(29, 101, -25662) + this.extra, this.type, this.serviceTag, code);
        }
    }
}
