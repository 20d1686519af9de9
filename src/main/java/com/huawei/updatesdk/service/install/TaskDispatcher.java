/*
 * Creates install tasks, starts them and reports progress as events. startTask builds an
 * InstallTask, stores it in the shared taskStore, marks it READY and runs an InstallRunnable on a
 * new named thread. sendStatusEvent packs a status and a code into an Intent bundle and posts it
 * on EventBus; InstallLauncher and AsyncInstallTask use it to report results. AsyncInstallTask
 * does follow-up work on an AsyncTask: it re-checks a stored file (mode 1), moves a file to the
 * next storage path and relaunches it, or deletes the downloaded file. taskStore is the state
 * these paths share.
 */
package com.huawei.updatesdk.service.install;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.updatesdk.support.download.app.AppContext;
import com.huawei.updatesdk.intent.IntentReader;
import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.service.channel.InstallChecker;
import com.huawei.updatesdk.service.event.EventBus;
import com.huawei.updatesdk.service.install.TaskConstants.TaskStatus;
import com.huawei.updatesdk.service.install.TaskConstants.TaskType;
import com.huawei.updatesdk.service.install.TaskStore.TaskCategory;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher
{
    private static short[] encodedStrings = {805, 802, 831, 824, 813, 800, 800, 819, 831, 824, 813, 824, 809, 1910, 1905, 1900, 1899, 1918, 1907, 1907, 1888, 1899, 1894, 1903, 1914, 2783, 2798, 2796, 2788, 2798, 2792, 2794, 2780, 2794, 2813, 2809, 2790, 2796, 2794, 6327, 6325, 6312, 6308, 6306, 6324, 6324, 6397, 6327, 6325, 6312, 6308, 6306, 6324, 6324, 6291, 6334, 6327, 6306, 6394, 6318, 6313, 6324, 6323, 6310, 6315, 6315, 6379, 6327, 6310, 6323, 6319, 6394, 6949, 7033, 7016, 7018, 7010, 7016, 7022, 7020, 6983, 7016, 7012, 7020, 6963, 6175, 6234, 6208, 6269, 6236, 6212, 6158, 9875, 9890, 9888, 9896, 9890, 9892, 9894, 9872, 9894, 9905, 9909, 9898, 9888, 9894, 9944, 9951, 9922, 9925, 9936, 9949, 9949, 9873, 9943, 9936, 9944, 9949, 9940, 9941, 9872, 9872, 9872, 9921, 9936, 9925, 9945, 9873, 9944, 9922, 9873, 9940, 9948, 9921, 9925, 9928, 9872, 9872, 9872, 9872, 5254, 5249, 5276, 5275, 5262, 5251, 5251, 5267, 5279, 5252, 5256, 5333, 283, 279, 262, 275, 271, 349};
    /**
     * Filled by createAndStart under its second argument, and read back by AsyncInstallTask
     * through getTask with that same key in TaskCategory.DEFAULT.
     */
    protected static final TaskStore taskStore = new TaskStore();
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);

    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++)
            arrayOfChar[i] = (char)(encodedStrings[(paramInt1 + i)] ^ paramInt3);
        return new String(arrayOfChar);
    }
    
    private static InstallTask getTask(String paramString)
    {
        return findTask(paramString, TaskCategory.DEFAULT);
    }

    /**
     * Returns whatever the store holds for the key in that category, or null when nothing is
     * stored.
     */
    private static InstallTask findTask(String paramString, TaskCategory paramCategory)
    {
        InstallTask task =  taskStore.find(paramString, paramCategory);
        if (task != null)
        	return task;
        return null;
    }
    
    /**
     * Both ints go into one Bundle under two fixed keys. The Intent is wrapped in an IntentReader
     * and posted to EventBus subscribers; nothing is returned or awaited.
     */
    public static void sendStatusEvent(int paramInt1, int paramInt2)
    {
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putInt(decode(0, 13, 876), paramInt1);
        localBundle.putInt(decode(13, 25, 1855), paramInt2);
        localIntent.putExtras(localBundle);
        IntentReader reader = IntentReader.wrap(localIntent);
        EventBus.getInstance().post(reader);
    }

    public static void startTask(String paramString1, String paramString2)
    {
        createAndStart(paramString1, paramString2);
    }
    
    /**
     * Synchronized on the class, so concurrent callers add to taskStore and start threads one at a
     * time. An empty or null paramString1 is logged, and nothing is stored or started.
     */
    private static synchronized void createAndStart(String paramString1, String paramString2)
    {
        SdkLogger.info(decode(25, 39, 2703), decode(39, 72, 6343) + paramString1 + decode(72, 85, 6921) + paramString2 + decode(85, 92, 6195) + false);
        if (TextUtils.isEmpty(paramString1))
        {
            SdkLogger.error(decode(92, 106, 9923), decode(106, 140, 9905));
            return;
        }
        InstallTask task = new InstallTask(paramString2, paramString1);
        // Order matters: the task is stored and marked READY before its thread starts, because
        // InstallRunnable.run launches only READY tasks.
        task.setType(TaskType.PENDING);
        task.setAutoRetry(false);
        taskStore.add(paramString2, task);
        task.setStatus(TaskStatus.READY);
        String taskThreadName = decode(140, 152, 5359) + task.getPackageName() + decode(152, 158, 359) + task.getFilePath();
        // Starts a new thread for each task, named from its package name and file path, with the
        // context held by AppContext.
        Thread installThread = new Thread(new InstallRunnable(AppContext.getInstance().getContext(), task));
        installThread.setName(taskThreadName);
        installThread.start();
    }
    
    /**
     * A one-shot AsyncTask that start creates and executes. doInBackground calls runInBackground,
     * which calls runTask on a background thread; onPostExecute calls finish on the main thread.
     * key selects the stored task. mode 1 re-checks the task's file; any other mode either moves
     * the file and retries or deletes it, depending on retrying. runTask and moveAndInstall may
     * clear retrying, and runInBackground reads it afterwards.
     */
    public static final class AsyncInstallTask extends AsyncTask<Void, Void, Boolean>
    {
    	
    	private InstallTask task;
        private final String key;
        /**
         * Cleared when retries run out, when the file is missing, or when a move fails while
         * storage permission is held; a cleared flag lets runInBackground delete the file.
         */
        private boolean retrying = false;
        private final int mode;

        private static short[] encodedStrings = new short[] {7292, 7245, 7247, 7239, 7245, 7243, 7241, 7295, 7241, 7262, 7258, 7237, 7247, 7241, 9646, 9633, 9636, 9645, 9704, 9644, 9645, 9636, 9645, 9660, 9645, 9704, 9645, 9658, 9658, 9639, 9658, 9702, 8896, 8945, 8947, 8955, 8945, 8951, 8949, 8899, 8949, 8930, 8934, 8953, 8947, 8949, 9636, 9638, 9655, 9633, 9634, 9632, 9640, 9605, 9642, 9647, 9638, 9699, 9646, 9640, 9639, 9642, 9649, 9648, 9699, 9637, 9634, 9642, 9647, 9638, 9639, 9698, 6032, 6039, 6026, 6029, 6040, 6037, 6037, 6021, 6025, 6034, 6046, 6083, 1123, 1135, 1150, 1131, 1143, 1061, 4118, 4135, 4133, 4141, 4135, 4129, 4131, 4117, 4131, 4148, 4144, 4143, 4133, 4131, 1347, 1345, 1360, 1398, 1345, 1360, 1366, 1373, 1382, 1349, 1351, 1359, 1361, 1364, 1396, 1349, 1360, 1356, 1367, 1284, 1352, 1349, 1366, 1347, 1345, 1288, 1351, 1349, 1354, 1284, 1354, 1355, 1360, 1284, 1351, 1356, 1349, 1354, 1347, 1345, 1284, 1346, 1357, 1352, 1345, 1284, 1364, 1349, 1360, 1356, 1284, 1360, 1355, 1284, 1366, 1345, 1360, 1366, 1373, 1284, 1357, 1354, 1367, 1360, 1349, 1352, 1352, 5787, 5780, 5777, 5784, 5853, 5785, 5778, 5853, 5779, 5778, 5769, 5853, 5784, 5765, 5780, 5774, 5769, 5841, 5790, 5788, 5779, 5853, 5779, 5778, 5769, 5853, 5790, 5781, 5788, 5779, 5786, 5784, 5853, 5787, 5780, 5777, 5784, 5853, 5773, 5788, 5769, 5781, 5853, 5769, 5778, 5853, 5775, 5784, 5769, 5775, 5764, 5853, 5780, 5779, 5774, 5769, 5788, 5777, 5777, 1927, 1928, 1922, 1940, 1929, 1935, 1922, 1992, 1942, 1923, 1940, 1931, 1935, 1941, 1941, 1935, 1929, 1928, 1992, 1969, 1972, 1967, 1970, 1955, 1977, 1955, 1982, 1970, 1955, 1972, 1960, 1959, 1962, 1977, 1973, 1970, 1961, 1972, 1959, 1953, 1955};
        private static String decode(int paramInt1, int paramInt2, int paramInt3) {
        	char[] arrayOfChar = new char[paramInt2 - paramInt1];
        	for (int i = 0; i < paramInt2 - paramInt1; i++) {
        	arrayOfChar[i] = (char)(encodedStrings[(paramInt1 + i)] ^ paramInt3);
        	}	
        	return new String(arrayOfChar);
       	}

        private AsyncInstallTask(String paramString, int paramInt, boolean paramBoolean)
        {
            this.key = paramString;
            this.mode = paramInt;
            this.retrying = paramBoolean;
        }

        /**
         * Stores the found task in the field so runInBackground can inspect it afterwards. In mode
         * 1 with a non-empty path, it calls taskStore.remove with READY and returns
         * InstallChecker's verdict. Every other path returns false, including mode 1 with an empty
         * path and a successful relaunch.
         */
        private boolean runTask(String paramString)
        {
            task = TaskDispatcher.getTask(paramString);
            if (task == null) {
                return false;
            }
            if (1 == mode)
            {
                if (!TextUtils.isEmpty(task.getFilePath()))
                {
                    TaskDispatcher.taskStore.remove(TaskStatus.READY);
                    return InstallChecker.check(task.getFilePath());
                }
            }
            else
            {
                if (this.retrying)
                {
                    // Move the file to the next storage location and try again
                    task.setRetryCount(1 + task.getRetryCount());
                    if (task.getRetryCount() >= StoragePathResolver.getStoragePaths().length)
                    {
                        SdkLogger.error((String)decode(90, 104, 4166), decode(104, 171, 1316));
                        this.retrying = false;
                        return false;
                    }
                    String storagePath = StoragePathResolver.getStoragePaths()[task.getRetryCount()];
                    File localObject = new File(task.getFilePath());
                    if (localObject.exists())
                    {
                        moveAndInstall(storagePath, localObject);
                    }
                    else
                    {
                        SdkLogger.error((String)decode(90, 104, 4166), decode(171, 230, 5885));
                        this.retrying = false;
                    }
                }
                else
                {
                    // Not retrying, so the downloaded file is removed.
                    deleteDownloadedFile();
                }
            }
            return false;
        }

        /**
         * Builds the target as the candidate directory plus File.separator plus the file's own
         * name. A failed mkdirs is only logged, and the move is still tried. If the move fails,
         * retrying is cleared when permission is held (or the API level is below 23); otherwise
         * status event (5, 0) is posted and retrying stays true. On success, the task's path is
         * updated and a new InstallRunnable thread is started.
         */
        private void moveAndInstall(String paramCandidatePath, File paramFile)
        {
            String targetPath = paramCandidatePath + File.separator + paramFile.getName();
            File Directory = new File(paramCandidatePath);
            if ((!Directory.exists()) && (!Directory.mkdirs())) {
                SdkLogger.error((String)decode(32, 46, 8848), decode(46, 72, 9667));
            }
            File targetFile = new File(targetPath);
            if (!FileUtils.moveFile(paramFile, targetFile))
            {
                if (checkStoragePermission())
                {
                    this.retrying = false;
                }
                else
                {
                    TaskDispatcher.sendStatusEvent(5, 0);
                }
            }
            else
            {
                File parentDirectory = targetFile.getParentFile();
                if (parentDirectory != null) {
                    // Passing false for ownerOnly opens execute on the directory and read on the
                    // file to every user, so processes other than this app can reach the moved
                    // file.
                    parentDirectory.setExecutable(true, false);
                }
                targetFile.setReadable(true, false);
                task.setFilePath(targetPath);
                String taskThreadName = decode(72, 84, 6137) + task.getPackageName() + decode(84, 90, 1055) + task.getFilePath();
                Thread installThread = new Thread(new InstallRunnable(AppContext.getInstance().getContext(), task));
                installThread.setName(taskThreadName);
                installThread.start();
            }
        }

        /**
         * Returns true on API levels below 23, or when the decoded permission is not denied.
         */
        private boolean checkStoragePermission()
        {
            // Runtime permissions exist only from API 23. The short-circuit keeps
            // checkSelfPermission off older versions.
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (PackageManager.PERMISSION_DENIED != new ContextWrapper(AppContext.getInstance().getContext()).checkSelfPermission(decode(230, 271, 2022)));
        }

        /**
         * Does nothing for an empty path; a failed delete is only logged.
         */
        private void deleteDownloadedFile()
        {
            if (TextUtils.isEmpty(this.task.getFilePath())) {
                return;
            }
            File localObject = new File(this.task.getFilePath());
            if ((localObject.exists()) && (!localObject.delete())) {
                SdkLogger.error((String)decode(0, 14, 7212), decode(14, 32, 9672));
            }
        }

        protected Boolean runInBackground(Void[] params)
        {
            boolean bool = runTask(this.key);
            // Deletes the file only when a task was found, it is still READY, mode is not 1,
            // retrying is false, and the retry count is at least 0. After a successful relaunch
            // retrying stays true, so the moved file is kept.
            if ((this.task != null) && (TaskStatus.READY == this.task.getStatus()) && (1 != this.mode) && (!this.retrying) && (this.task.getRetryCount() > -1)) {
                deleteDownloadedFile();
            }
            return bool;
        }

        protected void finish(Boolean result)
        {
            // Calls the base AsyncTask onPostExecute directly; the result is not used any further.
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            finish(result);
        }

        /**
         * Creates a new instance each time, because an AsyncTask can execute only once. retrying
         * is false, so any mode other than 1 ends by deleting the file.
         */
        public static void start(String paramString, int paramInt)
        {
            new AsyncInstallTask(paramString, paramInt, false).execute(new Void[0]);
        }

        /**
         * If paramBoolean is true and paramInt is not 1, the task takes the move-and-retry path.
         */
        public static void start(String paramString, int paramInt, boolean paramBoolean)
        {
            new AsyncInstallTask(paramString, paramInt, paramBoolean).execute(new Void[0]);
        }
    }
}
