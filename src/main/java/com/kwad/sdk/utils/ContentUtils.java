package com.kwad.sdk.utils;

import android.content.Context;

import com.kwad.sdk.R;

/** The texts of the content pages' error, empty and end states. */
public class ContentUtils {

    public static String getNetworkErrorTitle(Context context) {
        return context.getString(R.string.ksad_network_error_title);
    }

    public static String getNetworkErrorTip(Context context) {
        return context.getString(R.string.ksad_network_error_tip);
    }

    public static String getNoDataTitle(Context context) {
        return context.getString(R.string.ksad_no_data_title);
    }

    public static String getNoDataTip(Context context) {
        return context.getString(R.string.ksad_no_data_tip);
    }

    public static String getRetryText(Context context) {
        return context.getString(R.string.ksad_retry);
    }

    public static String getNoMoreTipText(Context context) {
        return context.getString(R.string.ksad_no_more_tip);
    }
}
