package com.qq.e.ads.hybrid;

/**
 * A hybrid ad's settings, handed on to the plugin as they are.
 */
public class HybridADSetting {
}
