package com.qq.e.ads.cfg;

/**
 * Whether an app download from an ad asks the user first.
 */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
