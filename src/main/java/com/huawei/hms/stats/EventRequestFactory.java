package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public class EventRequestFactory extends RequestFactory {
    private static short[] encoded = {1993, 1996, 2002, 2034, 1989, 1994, 4035, 4033, 4042, 4033, 4054, 4037, 4048, 4033,
            3972, 4081, 4052, 4040, 4043, 4037, 4032, 4064, 4037, 4048, 4037};

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Creates a report request holding the given records.
     *
     * @param records event list
     * @param appId application id
     * @param packageName client application package name
     * @param sessionId client session id
     * @param agcGwUrl gateway url
     * @return the request, or null when none could be created
     */
    public static StatsReportBuilder createRequest(List<JsonRecord> records, String appId,
                                                   String packageName, String sessionId,
                                                   String agcGwUrl) {
        SdkLogger.info(decode(0, 6, 1953), decode(6, 25, 4004));

        // When no base request can be created, null is returned before any info object is built.
        StatsReportBuilder request = RequestFactory.createRequest();

        if (request == null) {
            return null;
        }

        // Each builder's result goes to the setter shown: ExtendedEventInfo to setDeviceInfo,
        // CommonEventInfo to setSdkInfo and DeviceDetailInfo to setAppInfo. Keep these pairings
        // when reordering.
        request.setDeviceInfo(buildExtendedInfo(
                TrackingIdCache.getInstance().getSignature(),
                appId,
                packageName,
                sessionId));

        request.setSdkInfo(buildCommonInfo(appId, packageName));

        request.setAppInfo(buildDeviceInfo(packageName, appId, agcGwUrl));

        request.setExtra(StatsConfigAccessor.getVersion(appId, packageName));

        // Records are attached last, after all info objects are set.
        request.setRecords(records);

        return request;
    }

    /**
     * The timestamp is read once and used both inside the encrypted payload and in the timestamp
     * field, so the two always agree.
     */
    protected static ExtendedEventInfo buildExtendedInfo(
            String trackingId,
            String appId,
            String packageName,
            String tag) {

        ExtendedEventInfo extendedEventInfo =
                createReportInfo(trackingId, appId, packageName, tag);

        String appIdHashed = IdentityManager.getInstance().lookup(
                StatsConfigAccessor.isCacheable(appId, packageName));

        final long timestamp = System.currentTimeMillis();

        // This is plain string concatenation. For example "a" + "b" + 1000 gives "ab1000", and a
        // null part becomes the text "null".
        String signaturePayload =
                AppContext.getPackageName() + appIdHashed + timestamp;

        String category = CryptoProvider.getInstance().encrypt(signaturePayload);

        extendedEventInfo.setTimestamp(String.valueOf(timestamp));

        extendedEventInfo.setCategory(category);

        return extendedEventInfo;
    }

    /**
     * Build request device information.
     *
     * @param packageName packageName
     * @param appId appId
     * @param agcGwUrl agcGwUrl
     * @return device info
     */
    protected static DeviceDetailInfo buildDeviceInfo(
            String packageName, String appId, String agcGwUrl) {

        DeviceDetailInfo deviceInfo =
                createAppInfo(packageName, appId, agcGwUrl);

        // The pair is dereferenced directly, so a null pair here throws NullPointerException.
        Pair<String, String> mccMnc = IdentityManager.getInstance()
                .getIdentityPair(appId, packageName);

        deviceInfo.setMcc(mccMnc.first);

        deviceInfo.setMnc(mccMnc.second);

        deviceInfo.setUdid(DeviceInfoUtil.getDisplayVersion());

        deviceInfo.setVersion(IdentityManager.getInstance().getPlainValue(appId, packageName));

        return deviceInfo;
    }

    /**
     * Build statistics and other basic information.
     *
     * @param appId appId
     * @param packageName packageName
     * @return common information
     */
    protected static CommonEventInfo buildCommonInfo(String appId, String packageName) {
        CommonEventInfo commonInfo =
                createBaseInfo(appId, packageName);

        // Switching on a null type throws NullPointerException. Only one of the three fields is
        // set, and the others keep their empty defaults.
        ConfigValue offsets =
                IdentityManager.getInstance().query(appId, packageName);

        commonInfo.setAppId(IdentityManager.getInstance().lookup(
                StatsConfigAccessor.isCacheable(appId, packageName)));

        commonInfo.setSdkVersion(StatsConfigAccessor.getValue(appId, packageName));

        commonInfo.setServiceName(IdentityManager.getInstance().getCachedValue(appId, packageName));

        // The value's type decides which field receives it.
        switch (offsets.getType()) {
            case EVENT_TYPE:
                commonInfo.setEventType(offsets.getValue());
                break;

            case ERROR_MESSAGE:
                commonInfo.setErrorMessage(offsets.getValue());
                break;

            case TRANSACTION_ID:
                commonInfo.setTransactionId(offsets.getValue());
                break;

            default:
                break;
        }

        return commonInfo;
    }

    /**
     * Build request parameters.
     *
     * @param appId appId
     * @param packageName packageName
     * @param sessionId sessionId
     * @return parameters map
     */
    public static Map<String, String> buildParams(String appId, String packageName, String sessionId) {
        // The map returned by the two-argument overload is modified in place.
        Map<String, String> basic = buildParams(appId, sessionId);

        Map<String, String> additional = StatsConfigAccessor.getAll(appId, packageName);

        // A null additional map returns the basic parameters unchanged.
        if (additional == null) {
            return basic;
        }

        // Entries from the configuration replace basic entries that have the same key.
        basic.putAll(additional);

        return basic;
    }
}
