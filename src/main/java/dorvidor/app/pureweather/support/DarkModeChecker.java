package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.res.Resources;

public final class DarkModeChecker {
    /**
     * Undefined or "night no" modes return false.
     */
    public static final boolean isDarkMode(Context context) {
        Resources resources = context.getResources();
        // Night-mode bits of the UI mode equal to "night yes"
        return (resources.getConfiguration().uiMode & 48) == 32;
    }
}
