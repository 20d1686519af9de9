/*
 * Decides whether a URL's host belongs to one of three built-in domains or to a list returned by
 * SdkConfigManager.getConfigAi(). isKnownHost parses the URL with java.net.URI and then tries the
 * built-in keywords first and the configured rules second. Both checks go through matchesDomain,
 * which accepts the domain itself or any subdomain of it, ignoring case. A parse failure, an
 * exception or a missing host yields false.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;

public class HostChecker {
    // 定义短整型数组存储加密后的字符串
    private static short[] encodedChars = {11112, 11110, 11113, 11132, 11111, 11104, 11128, 11041, 11116, 11104, 11106, 2546, 2540, 2552, 2544, 2538, 2545, 2550, 2540, 2487, 2554, 2550, 2548, 12179, 12180, 12161, 12180, 12169, 12163, 12238, 12185, 12184, 12169, 12173, 12167, 12179, 12238, 12163, 12175, 12173};

    // 定义字符串数组用于存储主机关键字
    private static final String[] hostKeywords = {decodeString(0, 11, 11023), decodeString(11, 23, 2457), decodeString(23, 40, 12256)};

    // 解码字符串的方法
    private static String decodeString(int startIndex, int endIndex, int key) {
        char[] decodedChars = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            decodedChars[i] = (char) (key ^ encodedChars[startIndex + i]);
        }
        return new String(decodedChars);
    }

    public static boolean isKnownHost(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            // Malformed input makes URI throw URISyntaxException, caught below; a URL without an
            // authority, such as a relative path, gives a null host, which both helpers reject.
            final URI uri = new URI(url);
            final String host = uri.getHost();

            // 判断主机名是否包含关键字数组中的任何一个
            // 或者是否符合配置规则中的任何一个
            return hostContainsKeyword(host) || hostMatchesRule(host);
        } catch (Exception e) {
            // 忽略异常，按未知主机处理
        }
        return false;
    }

    /**
     * 判断主机名是否包含关键字数组中的任何一个
     *
     * @param host 主机名
     * @return 如果包含任何一个关键字则为 true，否则为 false
     */
    private static boolean hostContainsKeyword(final String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        for (String keyword : hostKeywords) {
            if (matchesDomain(host, keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断主机名是否符合配置规则中的任何一个
     *
     * @param host 主机名
     * @return 如果符合任何一个规则则为 true，否则为 false
     */
    private static boolean hostMatchesRule(final String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // If this call returns null, the loop throws NullPointerException, which isKnownHost
        // catches, so the answer is false.
        for (String rule : SdkConfigManager.getConfigAi()) {
            if (matchesDomain(host, rule)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesDomain(final String host, final String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device locale, so a locale such as
        // Turkish cannot change how letters compare.
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        // A leading dot is dropped, so ".example.com" and "example.com" behave the same; a rule of
        // just "." becomes empty and is rejected next.
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        // The dot in the suffix test forces a label boundary: with d = "example.com",
        // "a.example.com" matches, "example.com" matches by equality, but "myexample.com" does
        // not.
        return h.equals(d) || h.endsWith("." + d);
    }

}
