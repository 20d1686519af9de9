package cn.zalretro.adsuyi.util;

import android.content.res.Resources;

/**
 * 尺寸换算。
 */
public class ADSuyiDisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
