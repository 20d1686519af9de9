package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.util.DisplayMetrics;

/**
 * The screen of the device, in pixels and dots per inch.
 */
public class ScreenInfo {

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    private static DisplayMetrics metrics() {
        return AdmAdConfig.getInstance().getContext().getResources().getDisplayMetrics();
    }
}
