/*
 * Starts the app's background work: it starts the notification service when notifications are on,
 * schedules the auto-update worker only once per install while auto-update is on, and schedules
 * the lunar widget update on every call. The once-only rule rests on a boolean flag kept in its
 * own preference store, whose name and key are decoded from the short table at the end of the
 * class.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.velrimex.app.core.util.AppPrefs;

import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.worker.AppWidgetLunarUpdateWorker;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

public class BackgroundTasks {
    public static void startBackgroundTasks(Context context) {
        if (UserSettings.isNotificationEnabled()) {
            NotificationService.start(context);
        }
        AppPrefs prefs = AppPrefs.of(context, decode(0, 10, 256));
        if (UserSettings.isAutoUpdateEnabled()) {
            String decode = decode(10, 44, 6459);
            if (!prefs.getBoolean(decode, false)) {
                // The flag is set before scheduling and is never cleared here, so later calls skip
                // scheduling even if the refresh interval in UserSettings has changed.
                prefs.putBoolean(decode, true);
                AutoUpdateWorker.schedule(context, UserSettings.getRefreshIntervalItem().getValue());
            }
        }
        // Unlike the auto-update worker, this is not guarded by a flag or a switch, so it is
        // requested every time this method runs.
        AppWidgetLunarUpdateWorker.scheduleLunarUpdate(context);
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedStrings = {353, 368, 368, 351, 355, 367, 366, 358, 361, 359, 6480, 6494, 6466, 6500, 6493, 6482, 6473, 6472, 6479, 6500, 6490, 6478, 6479, 6484, 6500, 6472, 6479, 6490, 6473, 6479, 6500, 6478, 6475, 6495, 6490, 6479, 6494, 6500, 6476, 6484, 6473, 6480, 6494, 6473};
}
