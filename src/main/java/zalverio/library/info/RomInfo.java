package zalverio.library.info;

import android.os.Build;

/**
 * The system build the device runs.
 */
public class RomInfo {

    /** The build's display name, "unknown" when the build gives none. */
    public static String getDisplayName() {
        return Build.DISPLAY;
    }
}
