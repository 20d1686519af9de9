package zalverio.library.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppVersionUtil {

    private static short[] encoded = {6530, 6557, 6530, 6555, 2552, 2548, 2550, 2485, 2553, 2553, 2544, 2485, 2554, 2539,
            2539, 2536, 2543, 2548, 2537, 2558};

    /**
     * 获取 app 版本号，品牌不匹配时返回空字符串
     */
    public static String getAppVersionCode(Context context) {

        // The brand is upper-cased first, so the match ignores the casing of the device's own
        // brand string.
        if (!Build.BRAND.toUpperCase().contains(decode(0, 4, 6612))) {
            return "";
        }
        String appVersionCode = "";
        try {
            // Looks up the package named by chars 4 to 20 of encoded; if it is not installed, the
            // exception is printed and "" is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(decode(4, 20, 2459), PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                appVersionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
