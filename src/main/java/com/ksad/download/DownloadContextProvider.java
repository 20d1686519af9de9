package com.ksad.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The download engine's context, handed in by {@link DownloadTaskManager#init}, and the folder its
 * downloads are written to.
 */
public class DownloadContextProvider {
    private static Context context;

    static void setContext(Context context) {
        DownloadContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The app's own download folder on the external storage, or in its private files when there is none. */
    public static String getDownloadDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
