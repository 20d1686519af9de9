package com.velrimex.app.core.util.display;

import android.content.res.Resources;

/**
 * dp 与像素换算，按系统屏幕密度
 */
public class DensityUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
