/*
 * Splits a list of event records into chunks of at most MAX_BATCH_SIZE and hands each chunk to
 * EventReporter. dispatch either sends the whole list under the stored report type and appId, or,
 * for one decoded report type, first sorts records by their type into four lists and sends each
 * one separately. sendBatches cuts a list into chunks and gives each chunk a fresh id. It then
 * drops records that StatsChecks reports as timed out and creates one EventReporter for each chunk
 * that still has records.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Splits events into batches and hands each batch to an {@link EventReporter}.
 */
public class EventBatcher {
    private static short[] encodedStrings = {3642, 4496, 4533, 4512, 4533, 4507, 4518, 4531, 4533, 4538, 4541, 4526,
            4529, 4508, 4533, 4538, 4528, 4536, 4529, 4518, 251, 218, 149, 209, 212, 193, 212, 149, 193, 218, 149, 199,
            208, 197, 218, 199, 193, 149, 221, 212, 219, 209, 217, 208, 199, 9928, 9971, 9970, 9969, 9974, 9954, 9979,
            9955, 9928, 9972, 9976, 9977, 9969, 9982, 9968, 9928, 9955, 9974, 9968, 7663, 7650, 7661, 7661, 7675, 7673,
            7650, 7677, 7658, 7656, 7666, 5094, 5092, 5107, 5119, 5112, 5093, 5747, 5759, 5751, 5744, 5738, 4405, 4394,
            4415, 4392};

    /**
     * This caps the records passed to one EventReporter; sendBatches derives its chunk count from
     * it.
     */
    private static final int MAX_BATCH_SIZE = 500;

    private List<JsonRecord> events;

    private String appId;

    private String reportType;

    private String sdkVersion;

    // Decodes a slice of the XOR-masked string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public EventBatcher(List<JsonRecord> events, String appId, String reportType, String sdkVersion) {
        this.events = events;
        this.appId = appId;
        this.reportType = reportType;
        this.sdkVersion = sdkVersion;
    }

    private void sendBatches(List<JsonRecord> events, String eventName, String appId) {
        if (events.isEmpty()) {
            return;
        }
        // Integer division plus one: 1200 events give 3 chunks (0-500, 500-1000, 1000-1200). 1000
        // events also give 3, and the third subList(1000, 1000) is empty, so that chunk reaches
        // the warning branch below.
        int batchCount = events.size() / MAX_BATCH_SIZE + 1;
        for (int i = 0; i < batchCount; i++) {
            int fromIndex = i * MAX_BATCH_SIZE;
            List<JsonRecord> subEventList = events.subList(fromIndex, Math.min(events.size(), fromIndex + MAX_BATCH_SIZE));
            // Each chunk gets its own random id, with every occurrence of a decoded string removed
            // from the UUID text. EventReporter uses this id in the chunk's cache key.
            String uuid = UUID.randomUUID().toString().replace(decode(0, 1, 3607), "");
            long currentTime = System.currentTimeMillis();
            // The expiry window is the configured retry count times 86,400,000 ms (one day), so a
            // count of 7 gives 604,800,000 ms. The long literal keeps the product in long
            // arithmetic.
            long expirationTime = StatsConfigAccessor.getRetryCount(appId, eventName) * 86400000L;
            List<JsonRecord> validSubEventList = new ArrayList<>();
            for (JsonRecord rd : subEventList) {
                if (StatsChecks.isTimedOut(rd.getTime(), currentTime, expirationTime)) {
                    continue;
                }
                validSubEventList.add(rd);
            }
            if (validSubEventList.size() > 0) {
                new EventReporter(appId, eventName, sdkVersion, validSubEventList, uuid).send();
            } else {
                SdkLogger.warn(decode(1, 20, 4564), decode(20, 45, 181));
            }
        }
    }

    /**
     * Process the Batch event
     */
    public void dispatch() {
        String groupedReportType = decode(45, 64, 9879);
        if (groupedReportType.equals(reportType)) {
            List<JsonRecord> firstTypeList = new ArrayList<>();
            List<JsonRecord> secondTypeList = new ArrayList<>();
            List<JsonRecord> thirdTypeList = new ArrayList<>();
            List<JsonRecord> fallbackList = new ArrayList<>();
            String thirdType = decode(64, 75, 7563);
            String secondType = decode(75, 81, 5014);
            String firstType = decode(81, 86, 5662);
            String fallbackType = decode(86, 90, 4442);
            // Records with a null or empty type go to the fallback list. Types matching none of
            // the four decoded names are dropped and never sent.
            for (JsonRecord rd : events) {
                String type = rd.getType();
                if (TextUtils.isEmpty(type) || fallbackType.equals(type)) {
                    fallbackList.add(rd);
                } else if (firstType.equals(type)) {
                    firstTypeList.add(rd);
                } else if (secondType.equals(type)) {
                    secondTypeList.add(rd);
                } else if (thirdType.equals(type)) {
                    thirdTypeList.add(rd);
                }
            }
            // In this branch the grouped report type string, not the appId field, is passed as the
            // appId argument. That string therefore drives the retry-count lookup and becomes
            // EventReporter's packageName.
            sendBatches(fallbackList, fallbackType, groupedReportType);
            sendBatches(firstTypeList, firstType, groupedReportType);
            sendBatches(secondTypeList, secondType, groupedReportType);
            sendBatches(thirdTypeList, thirdType, groupedReportType);
        } else {
            // Any other report type sends every record as one sequence of chunks without looking
            // at record types.
            sendBatches(events, reportType, appId);
        }
    }

}
