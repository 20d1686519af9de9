package com.huawei.hms.stats;

/**
 * The stats SDK's switch for taking every collector URL as trusted (bc.a); off unless a caller
 * turns it on.
 */
public class br {
    public static boolean a;
}
