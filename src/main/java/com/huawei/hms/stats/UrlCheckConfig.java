package com.huawei.hms.stats;

/**
 * The stats SDK's switch for taking every collector URL as trusted (UrlUtils.isTrustedDomain); off
 * unless a caller turns it on.
 */
public class UrlCheckConfig {
    public static boolean trustAllUrls;
}
