package com.ksad.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** The intents a download's notifications open: the installer for the downloaded app, or the app once installed. */
public class NotificationIntentFactory {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** The authority of the engine's file provider (the manifest declares it), through which the installer reads a download. */
    static String authority(Context context) {
        return context.getPackageName() + ".ksad.fileprovider";
    }

    public static PendingIntent createInstallIntent(File file, int id) {
        Context context = DownloadContextProvider.getContext();
        Uri uri = FileProvider.getUriForFile(context, authority(context), file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createTaskInstallIntent(DownloadTask downloadTask) {
        return createInstallIntent(new File(downloadTask.getTargetFilePath()), downloadTask.getId());
    }

    /** Opens the installed app; null when it has no launcher activity. */
    public static PendingIntent createLaunchIntent(String packageName, int id) {
        Context context = DownloadContextProvider.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
