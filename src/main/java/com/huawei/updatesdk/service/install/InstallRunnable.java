/*
 * Carries a Context and an InstallTask onto a thread of their own. TaskDispatcher starts a new
 * thread with one of these after it marks a task READY, and again after it relaunches a moved
 * file. run logs the task and calls InstallLauncher.launch only when the status is still READY;
 * for any other status it only logs.
 */
package com.huawei.updatesdk.service.install;

import android.content.Context;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.service.install.TaskConstants.TaskStatus;

public class InstallRunnable
    implements Runnable
{
    private static short[] encodedStrings = {-26494, -26445, -26447, -26439, -26445, -26443, -26441, -26465, -26445, -26436, -26445, -26443, -26441, -26464, -26496, -26457, -26436, -26436, -26445, -26448, -26434, -26441, -26382, -26464, -26457, -26436, -26381, -26381, -26381, -26381, -21160, -21143, -21141, -21149, -21143, -21137, -21139, -21179, -21143, -21146, -21143, -21137, -21139, -21126, -21158, -21123, -21146, -21146, -21143, -21142, -21148, -21139};
    private Context context;
    private InstallTask task;

    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++)
            arrayOfChar[i] = (char)(encodedStrings[(paramInt1 + i)] ^ paramInt3);
        return new String(arrayOfChar);
    }

    public InstallRunnable(Context paramContext, InstallTask task)
    {
        this.context = paramContext;
        this.task = task;
    }

    @Override
    public void run()
    {
        // task must be non-null here: toString on null throws before InstallLauncher's own null
        // check could run.
        String str = decode(0, 30, -26414) + this.task.toString();
        SdkLogger.info(decode(30, 52, -21240), str);
        if (this.task.getStatus() == TaskStatus.READY)
            InstallLauncher.launch(this.context, this.task);
    }
}
