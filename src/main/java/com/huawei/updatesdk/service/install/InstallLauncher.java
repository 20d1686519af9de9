/*
 * Starts the package-installer screen for an InstallTask. launch hands the task to install.
 * install marks the task INSTALLING, posts status event (3, 1) through TaskDispatcher and checks
 * that the task's file is a non-empty regular file. It then starts PackageInstallerActivity with
 * the file path, package name and retry count as extras. Failures post a status event with status
 * 4 instead of throwing: -10003 for a missing, empty or non-regular file, and -10002 when no
 * activity handles the intent.
 */
package com.huawei.updatesdk.service.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.service.install.TaskConstants.TaskType;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher
{
    private static short[] encodedStrings = {4920, 4895, 4866, 4869, 4880, 4893, 4893, 4897, 4867, 4894, 4882, 4884, 4866, 4866, 5537, 5547, 5537, 5542, 5559, 5567, 5618, 5563, 5564, 5537, 5542, 5555, 5566, 5566, 5618, 5556, 5555, 5563, 5566, 5559, 5558, 5630, 5542, 5555, 5537, 5561, 5618, 5563, 5537, 5618, 5564, 5543, 5566, 5566, 6, 12, 6, 1, 16, 24, 60, 27, 6, 1, 20, 25, 25, 85, 23, 16, 18, 28, 27, 84, 84, 84, 1, 20, 6, 30, 79, 6974, 6969, 6948, 6947, 6966, 6971, 6971, 6920, 6951, 6966, 6947, 6975, 6674, 6677, 6664, 6671, 6682, 6679, 6679, 6692, 6667, 6682, 6680, 6672, 6682, 6684, 6686, 6677, 6682, 6678, 6686, 6834, 6837, 6824, 6831, 6842, 6839, 6839, 6788, 6840, 6835, 6842, 6837, 6844, 6846, 6788, 6827, 6842, 6831, 6835, 6788, 6831, 6834, 6838, 6846, 6824, 7631, 7564, 7566, 7553, 7631, 7553, 7552, 7579, 7631, 7580, 7579, 7566, 7581, 7579, 7631, 7558, 7553, 7580, 7579, 7566, 7555, 7555, 7631, 7630, 9308, 9302, 9308, 9307, 9290, 9282, 9231, 9286, 9281, 9308, 9307, 9294, 9283, 9283, 9231, 9289, 9294, 9286, 9283, 9290, 9291, 9219, 9289, 9286, 9283, 9290, 9231, 9281, 9280, 9307, 9231, 9290, 9303, 9286, 9308, 9307, 9290, 9291, 9231, 9289, 9286, 9283, 9290, 9343, 9294, 9307, 9287, 9237};

    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++)
            arrayOfChar[i] = (char)(encodedStrings[(paramInt1 + i)] ^ paramInt3);
        return new String(arrayOfChar);
    }

    /**
     * Posts status 4 with code -10002; it is used only when startActivity finds no matching
     * activity.
     */
    private static void reportError()
    {
        TaskDispatcher.sendStatusEvent(4, -10002);
    }

    protected static void launch(Context paramContext, InstallTask task)
    {
        install(paramContext, task);
    }

    private static void install(Context paramContext, InstallTask task)
    {
        // Decoded once and passed as the first argument to every SdkLogger call in this method.
        String tag = decode(0, 14, 4977);
        if (task == null)
        {
            SdkLogger.error(tag, decode(14, 48, 5586));
            return;
        }
        SdkLogger.info(tag, decode(48, 75, 117) + task.toString());
        // The type and the (3, 1) event are set before the file check, so a failure below is
        // always reported after the installing event.
        task.setType(TaskType.INSTALLING);
        TaskDispatcher.sendStatusEvent(3, 1);
        File file = new File(task.getFilePath());
        // A directory, a missing file or a zero-length file all fail this check and fall through
        // to the -10003 event.
        if ((file.exists()) && (file.isFile()) && (file.length() > 0L))
        {
            Intent intent = new Intent(paramContext, PackageInstallerActivity.class);
            String filePath = task.getFilePath();
            intent.putExtra(decode(75, 87, 6999), filePath);
            String packageName = task.getPackageName();
            intent.putExtra(decode(87, 106, 6779), packageName);
            int retryCount = task.getRetryCount();
            intent.putExtra(decode(106, 131, 6875), retryCount);
            // 402653184 is 0x18000000, which is FLAG_ACTIVITY_NEW_TASK |
            // FLAG_ACTIVITY_MULTIPLE_TASK. A non-Activity context such as the application context
            // must pass NEW_TASK, or startActivity throws.
            if (!(paramContext instanceof Activity))
                intent.setFlags(402653184);
            try
            {
                paramContext.startActivity(intent);
                return;
            }
            catch (ActivityNotFoundException localActivityNotFoundException)
            {
            	reportError();
                SdkLogger.info(tag, decode(131, 155, 7663), localActivityNotFoundException);
                return;
            }
        }
        // Reached only when the file check failed; the logged message ends with the path that was
        // tested.
        SdkLogger.error(tag, decode(155, 203, 9263) + task.getFilePath());
        TaskDispatcher.sendStatusEvent(4, -10003);
    }
}
