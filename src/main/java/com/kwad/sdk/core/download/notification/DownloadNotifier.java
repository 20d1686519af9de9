/*
 * Builds and posts status-bar notifications for app downloads: progress, task state, download
 * finished, and installed. Each listener method builds a remote view with an icon, app name,
 * status, size and percent. The icon comes from a cached icon file or a bundled drawable. The
 * finished notification is sent as a Message to one shared main-looper handler, keyed by the
 * download task id. The handler drops updates for tasks the task manager no longer knows (except
 * install ones), throttles repeats per id, and may cancel the old notification before posting
 * through showNotification. Completed downloads store their DownloadParams in DownloadParamsCache
 * under file path and package name, and the two install methods later read and remove those
 * entries.
 */
package com.kwad.sdk.core.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.ksad.download.DownloadContextProvider;
import com.ksad.download.DownloadNotificationListener;
import com.ksad.download.DownloadTask;
import com.ksad.download.DownloadTaskManager;
import com.ksad.download.NotificationIntentFactory;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.ICompletedRemoteView;
import com.kwad.sdk.api.core.IProgressRemoteView;
import com.kwad.sdk.api.core.RemoteViewBuilder;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.crashreport.CrashInitializer;
import com.kwad.sdk.core.diskcache.manager.CacheManager;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DownloadNotifier implements DownloadNotificationListener {
    /**
     * Table of encoded character values read only through $(start, end, key); every string
     * argument in this class is rebuilt at run time from a slice of it, including service names,
     * channel ids, drawable names and log text.
     */
    private static short[] $ = {4330, 4321, 4349, 4265, 4226, 4237, 6842, 6843, 6816, 6845, 6834, 6845, 6839, 6837, 6816, 6845, 6843, 6842, 1627, 1616, 1608, 1617, 1619, 1616, 1630, 1627, 1632, 1628, 1623, 1630, 1617, 1617, 1626, 1619, 918, 910, 924, 921, 6705, 6704, 6699, 6710, 6713, 6710, 6716, 6718, 6699, 6710, 6704, 6705, 7376, 7368, 7386, 7391, 7396, 7381, 7380, 7375, 7378, 7389, 7378, 7384, 7386, 7375, 7378, 7380, 7381, 7396, 7391, 7390, 7389, 7386, 7374, 7383, 7375, 7396, 7378, 7384, 7380, 7381, 5662, 5691, 5659, 5680, 5672, 5681, 5683, 5680, 5694, 5691, 5649, 5680, 5675, 5686, 5689, 5686, 5692, 5694, 5675, 5686, 5680, 5681, 5647, 5690, 5677, 5689, 5680, 5677, 5682, 5690, 5677, 3298, 3316, 3301, 3249, 3320, 3314, 3326, 3327, 3249, 3319, 3312, 3320, 3325, 3316, 3317, 3249, 19411, 30616, 28347, -20531, 607, 592, 607, 20863, -28663, -28497, 16850, -8082, 8020, 8020, 8683, 8380, 8375, 8367, 8374, 8372, 8375, 8377, 8380, 8327, 8379, 8368, 8377, 8374, 8374, 8381, 8372, 5867, 5875, 5857, 5860, 5855, 5870, 5871, 5876, 5865, 5862, 5865, 5859, 5857, 5876, 5865, 5871, 5870, 5855, 5875, 5869, 5857, 5868, 5868, 5855, 5865, 5859, 5871, 5870, 7925, 7906, 7908, 7910, 7915, 7915, 1976, 1952, 1970, 1975, 1932, 1981, 1980, 1959, 1978, 1973, 1978, 1968, 1970, 1959, 1978, 1980, 1981, 1932, 1975, 1974, 1973, 1970, 1958, 1983, 1959, 1932, 1978, 1968, 1980, 1981, 8517, 8544, 8512, 8555, 8563, 8554, 8552, 8555, 8549, 8544, 8522, 8555, 8560, 8557, 8546, 8557, 8551, 8549, 8560, 8557, 8555, 8554, 8532, 8545, 8566, 8546, 8555, 8566, 8553, 8545, 8566, 8934, 8944, 8929, 8885, 8956, 8950, 8954, 8955, 8885, 8947, 8948, 8956, 8953, 8944, 8945, 8885, 21583, -27335, 16840, 30804, 28438, 18094, 20052, -25320, 96, 107, 115, 106, 104, 107, 101, 96, 91, 103, 108, 101, 106, 106, 97, 104, 3801, 3777, 3795, 3798, 3821, 3804, 3805, 3782, 3803, 3796, 3803, 3793, 3795, 3782, 3803, 3805, 3804, 3821, 3777, 3807, 3795, 3806, 3806, 3821, 3803, 3793, 3805, 3804, 2808, 2784, 2802, 2807, 2764, 2813, 2812, 2791, 2810, 2805, 2810, 2800, 2802, 2791, 2810, 2812, 2813, 2764, 2807, 2806, 2805, 2802, 2790, 2815, 2791, 2764, 2810, 2800, 2812, 2813, 3125, 3088, 3120, 3099, 3075, 3098, 3096, 3099, 3093, 3088, 3130, 3099, 3072, 3101, 3090, 3101, 3095, 3093, 3072, 3101, 3099, 3098, 3108, 3089, 3078, 3090, 3099, 3078, 3097, 3089, 3078, 2602, 2620, 2605, 2681, 2608, 2618, 2614, 2615, 2681, 2623, 2616, 2608, 2613, 2620, 2621, 2681, 31137, -21779, 31140, 16440, 25282, 18994, 31322, 18185, 4297, 4290, 4314, 4291, 4289, 4290, 4300, 4297, 4338, 4302, 4293, 4300, 4291, 4291, 4296, 4289, 5915, 5891, 5905, 5908, 5935, 5918, 5919, 5892, 5913, 5910, 5913, 5907, 5905, 5892, 5913, 5919, 5918, 5935, 5891, 5917, 5905, 5916, 5916, 5935, 5913, 5907, 5919, 5918, 5955, 5979, 5961, 5964, 6007, 5958, 5959, 5980, 5953, 5966, 5953, 5963, 5961, 5980, 5953, 5959, 5958, 6007, 5964, 5965, 5966, 5961, 5981, 5956, 5980, 6007, 5953, 5963, 5959, 5958, 3417, 3452, 3420, 3447, 3439, 3446, 3444, 3447, 3449, 3452, 3414, 3447, 3436, 3441, 3454, 3441, 3451, 3449, 3436, 3441, 3447, 3446, 3400, 3453, 3434, 3454, 3447, 3434, 3445, 3453, 3434, 3246, 3256, 3241, 3325, 3252, 3262, 3250, 3251, 3325, 3259, 3260, 3252, 3249, 3256, 3257, 3325, 29076, 19935, 21756, -27254, 6346, 6341, 6346, 17451, -31395, -31237, 21638, -2758, 2560, 2560, 5995, 19066, 17083, 21943, -27455, 5895, 5900, 5908, 5901, 5903, 5900, 5890, 5895, 5948, 5888, 5899, 5890, 5901, 5901, 5894, 5903, 8830, 8806, 8820, 8817, 8778, 8827, 8826, 8801, 8828, 8819, 8828, 8822, 8820, 8801, 8828, 8826, 8827, 8778, 8806, 8824, 8820, 8825, 8825, 8778, 8828, 8822, 8826, 8827, 3463, 3487, 3469, 3464, 3507, 3458, 3459, 3480, 3461, 3466, 3461, 3471, 3469, 3480, 3461, 3459, 3458, 3507, 3464, 3465, 3466, 3469, 3481, 3456, 3480, 3507, 3461, 3471, 3459, 3458, 2256, 2293, 2261, 2302, 2278, 2303, 2301, 2302, 2288, 2293, 2271, 2302, 2277, 2296, 2295, 2296, 2290, 2288, 2277, 2296, 2302, 2303, 2241, 2292, 2275, 2295, 2302, 2275, 2300, 2292, 2275, 6012, 5994, 6011, 5935, 5990, 5996, 5984, 5985, 5935, 5993, 5998, 5990, 5987, 5994, 5995, 5935, 17945, -30865, 21406, 27138, 31084, 20692, 22574, -29854, 8365, 8358, 8382, 8359, 8357, 8358, 8360, 8365, 8342, 8362, 8353, 8360, 8359, 8359, 8364, 8357, 8726, 8718, 8732, 8729, 8738, 8723, 8722, 8713, 8724, 8731, 8724, 8734, 8732, 8713, 8724, 8722, 8723, 8738, 8718, 8720, 8732, 8721, 8721, 8738, 8724, 8734, 8722, 8723};
    /**
     * One handler shared by all instances and bound to the main looper. Each sender calls
     * removeMessages(id) before sending, so at most the newest pending notification per id is
     * waiting in the queue.
     */
    private static final Handler handler = new NotificationHandler();
    /**
     * Static and shared by every instance, keyed by drawable name or absolute file path. Weak
     * references let the system reclaim bitmaps, and the loaders decode again when an entry has
     * been cleared.
     */
    private static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Rebuilds the string for slice [start, end) of $ by XORing each short with key and narrowing
     * it to a char. The result has end - start characters, so start must not exceed end and both
     * must lie within the table.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Message layout used by all senders: what is the notification id (the task id), arg1 == 1
     * means skip throttling, and obj is the Notification. In arg2, 1 means cancel the existing
     * notification first and 2 marks an install notification that skips the task-existence check.
     */
    private static class NotificationHandler extends Handler {
        /**
         * A separate table from the outer class's, read by this class's own $ for the service
         * lookup in handleMessage.
         */
        private static short[] $ = {27657, 27656, 27667, 27662, 27649, 27662, 27652, 27654, 27667, 27662, 27656, 27657};
        /**
         * Time in milliseconds when each id was last posted, written after every post and read for
         * throttling.
         */
        private final SparseArray<Long> lastShownTimes = new SparseArray<>();

        private static String $(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) ($[start + index] ^ key);
            }
            return new String(chars);
        }

        NotificationHandler() {
            // Binding to the main looper makes handleMessage run on the UI thread, whichever
            // thread the listener methods are called from.
            super(Looper.getMainLooper());
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            int arg1 = message.arg1;
            boolean showNow = true;
            boolean immediate = arg1 == 1;
            boolean cancelFirst = message.arg2 == 1;
            boolean isInstall = message.arg2 == 2;
            Long lastShown = this.lastShownTimes.get(message.what);
            // The service comes from DownloadContextProvider's context rather than the SDK context
            // used elsewhere; when the service is null the message is dropped.
            NotificationManager notificationManager = (NotificationManager) DownloadContextProvider.getContext().getSystemService($(0, 12, 27751));
            if (notificationManager == null) {
                return;
            }
            // Progress and completion ids must still be known to the task manager. Install
            // messages carry ids taken from DownloadParams and bypass this check. For a vanished
            // task, pending copies are removed and any visible notification is cancelled.
            boolean taskGone = DownloadTaskManager.getInstance().getTask(message.what) == null && !isInstall;
            if (taskGone) {
                removeMessages(message.what);
                notificationManager.cancel(message.what);
                return;
            }
            // Updates of the same notification are throttled to one per 110 ms
            if (!immediate && lastShown != null && System.currentTimeMillis() - lastShown.longValue() < 110) {
                showNow = false;
            }
            if (!showNow) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns. Example: last post at 1000 ms and now 1050 ms gives a
                // delay of 1000 + 110 - 1050 = 60 ms. A later removeMessages(id) from a sender
                // discards this deferred copy in favour of the newer one.
                sendMessageDelayed(Message.obtain(message), (lastShown.longValue() + 110) - System.currentTimeMillis());
                return;
            }
            // Set by messages for completed tasks (arg2 == 1), so the old notification for the id
            // is removed before the new one is posted.
            if (cancelFirst) {
                notificationManager.cancel(message.what);
            }
            DownloadNotifier.showNotification(message.what, (Notification) message.obj);
            // Only posts update the timestamp; a deferred message leaves it unchanged, so its
            // later run measures from the same base.
            this.lastShownTimes.put(message.what, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Returns the cached bitmap for the drawable name when it is still referenced and not
     * recycled; otherwise it decodes the resource again and replaces the entry. A null decode
     * result is also stored, so it is decoded again next time. Exceptions from the resource lookup
     * reach the setXIconFromResource callers.
     */
    private Bitmap loadResourceBitmap(Context context, String name) {
        WeakReference<Bitmap> weakReference = bitmapCache.get(name);
        Bitmap cached = weakReference != null ? weakReference.get() : null;
        if (cached == null || cached.isRecycled()) {
            cached = BitmapFactory.decodeResource(ResourceUtils.getResources(context), ResourceUtils.getDrawableId(context, name));
            bitmapCache.put(name, new WeakReference<>(cached));
        }
        return cached;
    }

    /**
     * Uses decimal megabytes by dividing by 1000 twice. For example, 12,500,000 bytes becomes
     * 12.5f before it is formatted with the pattern taken from the table.
     */
    private static String formatMegabytes(long bytes) {
        return String.format($(0, 6, 4303), Float.valueOf((bytes / 1000.0f) / 1000.0f));
    }

    /**
     * Returns false only when something throws; the failure is logged and reported. A null bitmap
     * does not throw here, so the result stays true unless setIcon itself throws. Every caller
     * drops the notification on false.
     */
    private boolean setCompletedIconFromResource(Context context, ICompletedRemoteView iCompletedRemoteView, String name) {
        try {
            iCompletedRemoteView.setIcon(loadResourceBitmap(context, name));
            return true;
        } catch (Exception e) {
            KsLogger.handleException(e);
            CrashInitializer.reportCrash(e);
            return false;
        }
    }

    /**
     * Same contract as the completed-view variant, applied to a progress view.
     */
    private boolean setProgressIconFromResource(Context context, IProgressRemoteView iProgressRemoteView, String name) {
        try {
            iProgressRemoteView.setIcon(loadResourceBitmap(context, name));
            return true;
        } catch (Exception e) {
            KsLogger.handleException(e);
            CrashInitializer.reportCrash(e);
            return false;
        }
    }

    /**
     * Same contract as the resource variant, but the bitmap is decoded from a cached icon file.
     */
    private boolean setCompletedIconFromFile(ICompletedRemoteView iCompletedRemoteView, File file) {
        try {
            iCompletedRemoteView.setIcon(loadFileBitmap(file));
            return true;
        } catch (Exception e) {
            KsLogger.handleException(e);
            CrashInitializer.reportCrash(e);
            return false;
        }
    }

    /**
     * Progress-view counterpart of setCompletedIconFromFile, with the same false-on-exception
     * result.
     */
    private boolean setProgressIconFromFile(IProgressRemoteView iProgressRemoteView, File file) {
        try {
            iProgressRemoteView.setIcon(loadFileBitmap(file));
            return true;
        } catch (Exception e) {
            KsLogger.handleException(e);
            CrashInitializer.reportCrash(e);
            return false;
        }
    }

    /**
     * Keyed by absolute path in the same map as drawable names. A cleared or recycled entry is
     * decoded from disk again, and the result is stored even when decodeFile returns null.
     */
    private Bitmap loadFileBitmap(File file) {
        Bitmap bitmap;
        String absolutePath = file.getAbsolutePath();
        WeakReference<Bitmap> weakReference = bitmapCache.get(absolutePath);
        Bitmap cached = weakReference != null ? weakReference.get() : null;
        if (cached == null || cached.isRecycled()) {
            Bitmap decoded = BitmapFactory.decodeFile(absolutePath);
            bitmapCache.put(absolutePath, new WeakReference<>(decoded));
            bitmap = decoded;
        } else {
            bitmap = cached;
        }
        return bitmap;
    }

    /**
     * Static because the handler calls it. On Android O and later the channel is created on every
     * post with importance 3, and lights, vibration, sound and badge turned off. Creating a
     * channel that already exists does not fail. Any exception, including one from a null manager,
     * is logged and swallowed.
     */
    private static void showNotification(int id, Notification notification) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService($(6, 18, 6868));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel($(18, 34, 1599), $(34, 38, 1021), 3);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            KsLogger.handleException(e);
        }
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void cancelNotification(int id) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        ((NotificationManager) context.getSystemService($(38, 50, 6751))).cancel(id);
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void prepareNotification(DownloadTask downloadTask) {
        Object tag = downloadTask.getTag();
        if (tag instanceof DownloadParams) {
            String appIcon = ((DownloadParams) tag).mAppIcon;
            if (!TextUtils.isEmpty(appIcon)) {
                File cacheFile = CacheManager.getInstance().getCacheFile(appIcon);
                if (cacheFile == null || !cacheFile.exists()) {
                    CacheManager.getInstance().prefetch(appIcon);
                }
            }
        }
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void showProgressNotification(DownloadTask downloadTask, boolean immediate) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        IProgressRemoteView progressView = RemoteViewBuilder.createProgressView(context);
        boolean iconSet = false;
        Object tag = downloadTask.getTag();
        // Bundled drawable name used whenever no cached icon file exists or the tag is not
        // DownloadParams.
        String iconName = $(50, 80, 7355);
        if (tag instanceof DownloadParams) {
            DownloadParams downloadParams = (DownloadParams) tag;
            File iconFile = CacheManager.getInstance().getCacheFile(downloadParams.mAppIcon);
            // Uses the cached icon file when it exists and falls back to the bundled drawable
            // otherwise; the app name is set only in this branch.
            iconSet = (iconFile == null || !iconFile.exists()) ? setProgressIconFromResource(context, progressView, iconName) : setProgressIconFromFile(progressView, iconFile);
            progressView.setName(downloadParams.mAppName);
        } else {
            iconSet = setProgressIconFromResource(context, progressView, iconName);
        }
        // Without an icon nothing is posted; the error is logged and the method returns.
        if (!iconSet) {
            KsLogger.error($(80, 111, 5727), $(111, 127, 3217));
            return;
        }
        progressView.setStatus($(127, 131, 8368));
        // Size text is the so-far figure, a separator slice and the total figure, each in decimal
        // megabytes.
        progressView.setSize(formatMegabytes(downloadTask.getSmallFileSoFarBytes()) + $(131, 134, 639) + formatMegabytes(downloadTask.getSmallFileTotalBytes()));
        // The percentage is computed in float. For example, 3,000,000 of 12,000,000 bytes gives
        // 25. While the total size is not yet known, the percentage stays at 0.
        int percent = downloadTask.getSmallFileTotalBytes() <= 0 ? 0 : (int) (((downloadTask.getSmallFileSoFarBytes() * 100.0f) / downloadTask.getSmallFileTotalBytes()) + 0.0f);
        // Percent text is the integer percent wrapped in a prefix slice and a suffix slice; the
        // bar max is fixed at 100.
        progressView.setPercentNum($(134, 141, 8052) + percent + $(141, 142, 8654));
        progressView.setProgress(100, percent, false);
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, $(142, 158, 8408));
        // Ongoing keeps the user from swiping it away, and only-alert-once stops repeated updates
        // from making noise.
        builder.setContent(progressView.build()).setWhen(System.currentTimeMillis()).setOngoing(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).setSmallIcon(ResourceUtils.getDrawableId(context, $(158, 186, 5760)));
        // Drops any pending or deferred update for this id, so the handler keeps only this newest
        // one.
        handler.removeMessages(downloadTask.getId());
        // arg2 becomes 1 when the task reports completion, which makes the handler cancel the
        // existing notification before posting.
        Message message = handler.obtainMessage(downloadTask.getId(), immediate ? 1 : 0, downloadTask.isCompleted() ? 1 : 0, builder.build());
        handler.sendMessage(message);
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void showInstallNotification(File file) {
        Context context = KsAdSDKImpl.get().getContext();
        DownloadParams downloadParams = DownloadParamsCache.getInstance().getParams(file.getAbsolutePath());
        DownloadParamsCache.getInstance().removeParams(file.getAbsolutePath());
        if (context == null || downloadParams == null) {
            return;
        }
        AdTemplate adTemplate = DownloadParamsCache.getInstance().getAdTemplate(downloadParams.mDownloadid);
        if (adTemplate != null) {
            adTemplate.installFrom = $(186, 192, 7815);
            DownloadStatusManager.getInstance().updateInstallStatus(adTemplate);
        }
        ICompletedRemoteView completedView = RemoteViewBuilder.createCompletedView(context);
        boolean iconSet = false;
        String iconName = $(192, 222, 2003);
        // Here the icon choice depends on whether mAppIcon is empty, not on the tag type as in the
        // task-based methods.
        if (!TextUtils.isEmpty(downloadParams.mAppIcon)) {
            File iconFile = CacheManager.getInstance().getCacheFile(downloadParams.mAppIcon);
            iconSet = (iconFile == null || !iconFile.exists()) ? setCompletedIconFromResource(context, completedView, iconName) : setCompletedIconFromFile(completedView, iconFile);
            completedView.setName(downloadParams.mAppName);
        } else {
            iconSet = setCompletedIconFromResource(context, completedView, iconName);
        }
        if (!iconSet) {
            KsLogger.error($(222, 253, 8452), $(253, 269, 8853));
            return;
        }
        completedView.setStatus($(269, 273, 6724));
        completedView.setSize(formatMegabytes(downloadParams.mAppSize));
        completedView.setInstallText($(273, 277, 5597));
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, $(277, 293, 4));
        // Tapping opens the install intent for this file and task id. Auto-cancel is off, so the
        // notification stays after it is tapped.
        builder.setContent(completedView.build()).setWhen(System.currentTimeMillis()).setOngoing(false).setAutoCancel(false).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).setContentIntent(NotificationIntentFactory.createInstallIntent(file, downloadParams.mTaskId)).setSmallIcon(ResourceUtils.getDrawableId(context, $(293, 321, 3762)));
        handler.removeMessages(downloadParams.mTaskId);
        // arg1 == 1 skips throttling, and arg2 == 2 skips the task-existence check, since the task
        // may already be gone from the task manager.
        Message message = handler.obtainMessage(downloadParams.mTaskId, 1, 2, builder.build());
        handler.sendMessage(message);
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void showInstallNotificationForPackage(String packageName) {
        Context context = KsAdSDKImpl.get().getContext();
        DownloadParams downloadParams = DownloadParamsCache.getInstance().getParams(packageName);
        DownloadParamsCache.getInstance().removeParams(packageName);
        if (context == null || downloadParams == null) {
            return;
        }
        DownloadParamsCache.getInstance().removeParams(downloadParams.filePath);
        ICompletedRemoteView completedView = RemoteViewBuilder.createCompletedView(context);
        boolean iconSet = false;
        String iconName = $(321, 351, 2707);
        if (!TextUtils.isEmpty(downloadParams.mAppIcon)) {
            File iconFile = CacheManager.getInstance().getCacheFile(downloadParams.mAppIcon);
            iconSet = (iconFile == null || !iconFile.exists()) ? setCompletedIconFromResource(context, completedView, iconName) : setCompletedIconFromFile(completedView, iconFile);
            completedView.setName(downloadParams.mAppName);
        } else {
            iconSet = setCompletedIconFromResource(context, completedView, iconName);
        }
        if (!iconSet) {
            KsLogger.error($(351, 382, 3188), $(382, 398, 2649));
            return;
        }
        completedView.setStatus($(398, 402, 8744));
        completedView.setSize(formatMegabytes(downloadParams.mAppSize));
        completedView.setInstallText($(402, 406, 6153));
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, $(406, 422, 4269));
        // Unlike the file-based install notification, this one auto-cancels when tapped and opens
        // a launch intent for the package.
        builder.setContent(completedView.build()).setWhen(System.currentTimeMillis()).setOngoing(false).setAutoCancel(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).setContentIntent(NotificationIntentFactory.createLaunchIntent(downloadParams.mPkgname, downloadParams.mTaskId)).setSmallIcon(ResourceUtils.getDrawableId(context, $(422, 450, 6000)));
        handler.removeMessages(downloadParams.mTaskId);
        Message message = handler.obtainMessage(downloadParams.mTaskId, 1, 2, builder.build());
        handler.sendMessage(message);
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void showTaskNotification(DownloadTask downloadTask) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        IProgressRemoteView progressView = RemoteViewBuilder.createProgressView(context);
        boolean iconSet = false;
        Object tag = downloadTask.getTag();
        String iconName = $(450, 480, 5928);
        if (tag instanceof DownloadParams) {
            DownloadParams downloadParams = (DownloadParams) tag;
            File iconFile = CacheManager.getInstance().getCacheFile(downloadParams.mAppIcon);
            iconSet = (iconFile == null || !iconFile.exists()) ? setProgressIconFromResource(context, progressView, iconName) : setProgressIconFromFile(progressView, iconFile);
            progressView.setName(downloadParams.mAppName);
        } else {
            iconSet = setProgressIconFromResource(context, progressView, iconName);
        }
        if (!iconSet) {
            KsLogger.error($(480, 511, 3352), $(511, 527, 3293));
            return;
        }
        // When either byte count is zero or negative, only a status is shown, with no size,
        // percent or bar. For example, 0 of 5,000,000 bytes takes this branch.
        if (downloadTask.getSmallFileSoFarBytes() <= 0 || downloadTask.getSmallFileTotalBytes() <= 0) {
            progressView.setStatus($(542, 546, 7100));
        } else {
            progressView.setStatus($(527, 531, 6903));
            progressView.setSize(formatMegabytes(downloadTask.getSmallFileSoFarBytes()) + $(531, 534, 6378) + formatMegabytes(downloadTask.getSmallFileTotalBytes()));
            // The branch guarantees a positive total, so the division is always defined.
            int percent = (int) (((downloadTask.getSmallFileSoFarBytes() * 100.0f) / downloadTask.getSmallFileTotalBytes()) + 0.0f);
            progressView.setPercentNum($(534, 541, 2592) + percent + $(541, 542, 5966));
            progressView.setProgress(100, percent, false);
        }
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, $(546, 562, 5987));
        builder.setContent(progressView.build()).setWhen(System.currentTimeMillis()).setOngoing(false).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).setSmallIcon(ResourceUtils.getDrawableId(context, $(562, 590, 8725)));
        handler.removeMessages(downloadTask.getId());
        Message message = handler.obtainMessage(downloadTask.getId(), 1, downloadTask.isCompleted() ? 1 : 0, builder.build());
        handler.sendMessage(message);
    }

    @Override // com.ksad.download.DownloadNotificationListener
    public void showCompletedNotification(DownloadTask downloadTask) {
        DownloadParams downloadParams;
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        ICompletedRemoteView completedView = RemoteViewBuilder.createCompletedView(context);
        boolean iconSet = false;
        Object tag = downloadTask.getTag();
        String iconName = $(590, 620, 3564);
        if (tag instanceof DownloadParams) {
            downloadParams = (DownloadParams) tag;
            File iconFile = CacheManager.getInstance().getCacheFile(downloadParams.mAppIcon);
            iconSet = (iconFile == null || !iconFile.exists()) ? setCompletedIconFromResource(context, completedView, iconName) : setCompletedIconFromFile(completedView, iconFile);
            completedView.setName(downloadParams.mAppName);
        } else {
            iconSet = setCompletedIconFromResource(context, completedView, iconName);
            // Without DownloadParams on the tag, a fresh instance is created so the cache still
            // gets an entry, though no app name is set on the view.
            downloadParams = new DownloadParams();
        }
        if (!iconSet) {
            KsLogger.error($(620, 651, 2193), $(651, 667, 5903));
            return;
        }
        completedView.setStatus($(667, 671, 2066));
        // Size, task id and file path are copied from the task, so later install notifications can
        // be built without the task.
        downloadParams.mAppSize = downloadTask.getSmallFileTotalBytes();
        downloadParams.mTaskId = downloadTask.getId();
        downloadParams.filePath = downloadTask.getTargetFilePath();
        // Stored under both the target file path and the package name, which are the keys
        // showInstallNotification and showInstallNotificationForPackage look up.
        DownloadParamsCache.getInstance().putParams(downloadTask.getTargetFilePath(), downloadParams);
        DownloadParamsCache.getInstance().putParams(downloadParams.mPkgname, downloadParams);
        // Only the total size is shown, in decimal megabytes.
        completedView.setSize(formatMegabytes(downloadTask.getSmallFileTotalBytes()));
        completedView.setInstallText($(671, 675, 935));
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, $(675, 691, 8393));
        builder.setContent(completedView.build()).setWhen(System.currentTimeMillis()).setOngoing(false).setAutoCancel(false).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).setContentIntent(NotificationIntentFactory.createTaskInstallIntent(downloadTask)).setSmallIcon(ResourceUtils.getDrawableId(context, $(691, 719, 8829)));
        handler.removeMessages(downloadTask.getId());
        // arg1 == 1 posts without throttling, and arg2 == 1 cancels the existing progress
        // notification for this id first.
        Message message = handler.obtainMessage(downloadTask.getId(), 1, 1, builder.build());
        handler.sendMessage(message);
    }
}
