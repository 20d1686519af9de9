/*
 * Reference-counts users of a shared database helper: acquire raises a static count, and release
 * lowers it and closes the helper once it reaches zero or below. Both methods synchronize on the
 * class, so paired calls from different threads keep the count consistent.
 */
package cn.zalretro.adsuyi.cache;

import cn.zalretro.adsuyi.core.cache.db.DbOpenHelper;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

public class DbConnectionCounter {

    private static volatile boolean closed = false;
    private static volatile int openCount = 0;

    /**
     * 关闭之前必须先获取
     */
    public static synchronized void acquire() {
        closed = false;
        // Each acquire needs a matching release; for example, two acquires followed by one release
        // leave the count at 1 and the helper open.
        openCount++;
    }

    public static synchronized void release(DbOpenHelper openHelper) {
        try {
            openCount--;
            // The helper closes on the release that brings the count to 0 or below; with a null
            // helper nothing is closed and the closed flag keeps its value.
            if (openCount <= 0) {
                if (openHelper != null) {
                    ADSuyiLogUtil.d(String.format(decode(0, 33, 4985), openHelper));
                    openHelper.close();
                    closed = true;
                }
                // Extra releases push the count below zero, which is only logged; the next acquire
                // then starts from that negative value.
                if (openCount < 0) {
                    ADSuyiLogUtil.d(String.format(decode(33, 86, 1924), openCount));
                }
            }
        } catch (Exception e) {
        }
    }

    private static short[] encodedData = new short[]{4867, 4892, 4875, 4886, 4953, 4880, 4887, 4874, 4877, 4888, 4887, 4890, 4892, 4874, 4949, 4953, 4890, 4885, 4886, 4874, 4880, 4887, 4894, 4953, 4881, 4892, 4885, 4873, 4892, 4875, 4953, 4956, 4874, 2032, 2027, 2027, 1956, 2025, 2021, 2026, 2045, 1956, 2023, 2021, 2024, 2024, 2039, 1956, 2032, 2027, 1956, 2038, 2017, 2024, 2017, 2021, 2039, 2017, 1956, 2028, 2017, 2024, 2036, 2017, 2038, 1960, 1956, 2029, 2026, 2039, 2032, 2021, 2026, 2023, 2017, 1956, 2023, 2027, 2033, 2026, 2032, 1956, 1977, 1956, 1953, 2039};

    private static String decode(int start, int end, int offset) {
        char[] data = new char[end - start];
        for (int i = 0; i < (end - start); ++i)
            data[i] = (char) (encodedData[start + i] ^ offset);
        return new String(data);
    }

}
