package cn.zalretro.adsuyi.adapter.ksad.util;

/**
 * 快手广告位 id 的解析
 */
public class PosIdParser {

    /**
     * 快手的广告位 id 是数字；不是数字时为 0
     */
    public static long parsePosId(String posId) {
        try {
            return Long.parseLong(posId.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
