/*
 * Pairs an identifier, set once by the constructor, with report configuration kept per name.
 * getService is the only code that relates names to slots, so adding a slot means adding a field,
 * its accessors and a branch there.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

/**
 * Holds four ReportConfig slots, selected by name in getService. The slots start out null until
 * set.
 */
public class ServiceHolder {

    private ReportConfig primary;
    private ReportConfig secondary;
    private ReportConfig tertiary;
    private ReportConfig quaternary;
    private String identifier;

    // XOR-decodes the characters in [start, len) of encodedStrings with the given key
    private static String decodeString(int start, int len, int key) {
        int index = 0;
        char[] chars = new char[len - start];
        while (index < len - start) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
            ++index;
        }
        return new String(chars);
    }

    public ServiceHolder(String identity) {
        this.identifier = identity;
    }

    public ReportConfig getPrimary() {
        return this.primary;
    }

    /**
     * Matching is exact and case-sensitive. The order of the names does not follow the slot order:
     * the first decoded name returns secondary and the second returns primary. An unrecognized
     * name is logged with the name appended and gives null, just as a recognized name whose slot
     * was never set does.
     */
    public ReportConfig getService(String address) {
        if (address.equals(decodeString(0, 4, 9368))) {
            return this.getSecondary();
        }
        if (address.equals(decodeString(4, 9, 6855))) {
            return this.getPrimary();
        }
        if (address.equals(decodeString(9, 20, 4549))) {
            return this.getTertiary();
        }
        if (address.equals(decodeString(20, 26, 6611))) {
            return this.getQuaternary();
        }
        SdkLogger.warn(decodeString(75, 81, 5766), decodeString(26, 75, 6597) + address);
        return null;
    }

    public void setPrimary(ReportConfig reportConfig) {
        this.primary = reportConfig;
    }

    public ReportConfig getSecondary() {
        return this.secondary;
    }

    public void setSecondary(ReportConfig reportConfig) {
        this.secondary = reportConfig;
    }

    public ReportConfig getQuaternary() {
        return this.quaternary;
    }

    public void setQuaternary(ReportConfig reportConfig) {
        this.quaternary = reportConfig;
    }

    public ReportConfig getTertiary() {
        return this.tertiary;
    }

    public void setTertiary(ReportConfig reportConfig) {
        this.tertiary = reportConfig;
    }

    /**
     * Offsets 0 to 26 hold the four lookup names, and 26 to 81 hold the warning message and the
     * log tag.
     */
    private static short[] encodedStrings = {9463, 9448, 9469, 9450, 6826, 6822, 6830, 6825, 6835, 4513, 4524, 4515, 4515, 4533, 4535, 4524, 4531, 4516, 4518, 4540, 6563, 6561, 6582, 6586, 6589, 6560, 6541, 6572, 6532, 6571, 6564, 6569, 6588, 6577, 6572, 6566, 6582, 6540, 6571, 6582, 6577, 6529, 6564, 6577, 6564, 6635, 6562, 6560, 6577, 6534, 6570, 6571, 6563, 6572, 6562, 6637, 6577, 6588, 6581, 6560, 6636, 6655, 6629, 6578, 6583, 6570, 6571, 6562, 6629, 6577, 6588, 6581, 6560, 6655, 6629, 5870, 5867, 5877, 5845, 5858, 5869};
}
