/*
 * Holds the timing figures of one network request, as filled in by RequestTimer.report, and
 * renders them as one line of text whose labels are rebuilt at run time from a table of shorts.
 * Each label is produced by decode from its own slice of the table with its own key, and the
 * slices are interleaved with the field values in toString.
 */
package com.kwad.sdk.core.network.timing;

public class RequestMetrics {
    /**
     * The six slices read by toString sit back to back from index 0 to 138, and each slice has its
     * own key.
     */
    private static short[] encodedStrings = {22996, 23039, 23022, 23021, 23029, 23016, 23025, 22999, 23029, 23028, 23027, 23022,
            23029, 23016, 22995, 23028, 23036, 23029, 23009, 23016, 23039, 23019, 23023, 23039, 23017, 23022, 22990,
            23029, 23022, 23035, 23030, 22990, 23027, 23031, 23039, 22951, 23787, 23783, 23733, 23714, 23734, 23730,
            23714, 23732, 23731, 23701, 23714, 23732, 23735, 23720, 23721, 23732, 23714, 23699, 23726, 23722, 23714,
            23802, 20166, 20170, 20120, 20111, 20123, 20127, 20111, 20121, 20126, 20154, 20107, 20120, 20121, 20111,
            20142, 20107, 20126, 20107, 20158, 20099, 20103, 20111, 20183, 20719, 20707, 20657, 20646, 20658, 20662,
            20646, 20656, 20663, 20608, 20642, 20655, 20655, 20641, 20642, 20640, 20648, 20631, 20650, 20654, 20646,
            20734, 22452, 22456, 22506, 22525, 22505, 22509, 22525, 22507, 22508, 22494, 22521, 22513, 22516, 22474,
            22525, 22521, 22507, 22519, 22518, 22437, 22463, 18523, 18519, 18437, 18450, 18438, 18434, 18450, 18436,
            18435, 18466, 18437, 18459, 18506, 18512};

    public String apiName;
    /**
     * Counts from the start mark to the report call, and is 0 when no start was marked.
     */
    public long totalCost;         // 总耗时
    /**
     * Runs from the start mark to the first stamp.
     */
    public long phaseOneCost;
    /**
     * Runs from the first stamp to the second stamp.
     */
    public long phaseTwoCost;
    /**
     * Runs from the second stamp to the report call.
     */
    public long phaseThreeCost;
    public String detail;

    // XOR-decodes the characters in [start, end) of encodedStrings with the given key
    private static String decode(int start, int end, int key) {
        // The range is half-open, so end - start characters come out; a range reaching past the
        // table throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        // Labels alternate with values, detail and apiName are wrapped in single quotes and the
        // text ends with a closing brace; a null field appends the text null.
        return new StringBuilder().append(decode(0, 36, 22938)).append(totalCost).append(decode(36, 58, 23751)).append(phaseOneCost).append(decode(58, 81, 20202)).append(phaseTwoCost).append(decode(81, 103, 20675)).append(phaseThreeCost).append(decode(103, 124, 22424)).append(detail).append('\'').append(decode(124, 138, 18551)).append(apiName).append('\'').append('}').toString();
    }
}
