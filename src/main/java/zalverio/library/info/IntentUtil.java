package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过intent安装应用文件、打开应用和链接
 */
public class IntentUtil {

    private static short[] encoded = {18352, 27841, 27706, 31087, 29983, 16417, 32709, -21860, 28695, -19373, 8113, 8126,
            8116, 8098, 8127, 8121, 8116, 8190, 8121, 8126, 8100, 8117, 8126, 8100, 8190, 8113, 8115, 8100, 8121, 8127,
            8126, 8190, 8070, 8089, 8085, 8071, 1002, 1019, 1019, 999, 994, 1000, 1002, 1023, 994, 996, 997, 932, 1021,
            997, 1007, 933, 1002, 997, 1007, 1017, 996, 994, 1007, 933, 1019, 1002, 1000, 992, 1002, 1004, 1006, 934,
            1002, 1017, 1000, 995, 994, 1021, 1006, 9282, 9229, 9224, 9217, 9229, 9224, 9282, 9226, 9221, 9216, 9225,
            9244, 9246, 9219, 9242, 9221, 9224, 9225, 9246, 23302, -30646, 22974, -29270, 19977, 16624, 18039, 5278,
            5263, 5263, 19950, -26118, 23129, 5452, 5443, 5449, 5471, 5442, 5444, 5449, 5379, 5444, 5443, 5465, 5448,
            5443, 5465, 5379, 5452, 5454, 5465, 5444, 5442, 5443, 5379, 5499, 5476, 5480, 5498, 181, 185, 187, 248, 183,
            184, 178, 164, 185, 191, 178, 248, 180, 164, 185, 161, 165, 179, 164};

    /**
     * path is resolved inside the app's external Downloads folder, not used as an absolute path.
     * showMsg only decides whether failures show a message.
     */
    public static void installApk(String path, boolean showMsg) {

        File apkFile = getDownloadFile(path);
        if(!apkFile.exists()) {
            if(showMsg) {
                AppContext.showMessage(decode(0, 10, 8759));
            }
            return;
        }
        try {
            Intent intent = new Intent(decode(10, 36, 8144));
            // The context comes from AdmAdConfig and need not be an Activity, and starting an
            // activity from a non-Activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            String type = decode(36, 75, 907);

            if (currentapiVersion >= Build.VERSION_CODES.N) {
                Uri uri= FileProvider.getUriForFile(AdmAdConfig.getInstance().getContext(),
                        AdmAdConfig.getInstance().getContext().getPackageName()+ decode(75, 94, 9324), apkFile);
                // addFlags rather than setFlags, so the NEW_TASK flag set above is kept.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri,type);
            }
            else {
                intent.setDataAndType(Uri.fromFile(apkFile), type);
            }
            AdmAdConfig.getInstance().getContext().startActivity(intent);

        } catch (Exception e) {
            if(showMsg) {
                AppContext.showMessage(decode(94, 99, 143));
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the package has no launch intent or startActivity fails; only the failure
     * shows a message.
     */
    public static boolean openApp(String pkg) {
        try {
            Intent intent = getLaunchIntent(pkg);
            if(intent == null){
                return false;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdmAdConfig.getInstance().getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.showMessage(decode(99, 107, 5343));
        }
        return false;
    }


    public static boolean openUrl(String url) {

        try {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent();
            intent.setAction(decode(107, 133, 5421));
            intent.setData(uri);
            // Pinning the package means the URL opens only in that one app; if it is not
            // installed, startActivity throws and false is returned.
            intent.setPackage(decode(133, 152, 214));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdmAdConfig.getInstance().getContext().startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Returns null on any failure as well as when the package has no launcher activity.
     */
    public static Intent getLaunchIntent(String pkg) {
        try {
            PackageManager pm = AdmAdConfig.getInstance().getContext().getPackageManager();
            return pm.getLaunchIntentForPackage(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 返回下载目录中的文件
     */
    public static File getDownloadFile(String url) {

        File apkFile = new File(AdmAdConfig.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),url);
        return apkFile;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

}
