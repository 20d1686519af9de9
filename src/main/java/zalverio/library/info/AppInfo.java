package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app that hosts the library.
 */
public class AppInfo {

    /** The version name, or "" when the package can't be read. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName() {
        return AdmAdConfig.getInstance().getContext().getPackageName();
    }

    public static PackageManager getPackageManager() {
        return AdmAdConfig.getInstance().getContext().getPackageManager();
    }

    public static PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
