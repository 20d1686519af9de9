package cn.zalretro.adsuyi.device;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要。
 */
public class Md5Util {

    /**
     * 32 位小写十六进制 MD5；null 时为 null
     */
    public static String md5Hex(String text) {
        return text == null ? null : DigestUtils.md5Hex(text);
    }
}
