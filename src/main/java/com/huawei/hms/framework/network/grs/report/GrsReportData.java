/*
 * Report record based on HianalyticsBaseData that, when constructed, puts one fixed key/value pair
 * decoded from its private short table.
 */
package com.huawei.hms.framework.network.grs.report;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {
    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {6221, 6210, 6267, 6218, 6213, 6217, 6209, 857, 882, 867, 864, 888, 869, 892,
        860, 894, 867, 826, 880, 869, 868};
    /**
     * The tag is the simple name of the superclass, not of this class.
     */
    public static final String logTag = HianalyticsBaseData.class.getSimpleName();
    /**
     * Each new instance already holds this pair before the caller adds further fields.
     */
    public GrsReportData() {
        put(GrsReportData.decryptString(0, 7, 6180), GrsReportData.decryptString(7, 21, 791));
    }
}
