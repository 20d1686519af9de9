/*
 * Keeps on/off switches, three integer modes and two timestamps in one named preference store, and
 * combines them to decide whether a reminder for a given AdType should be shown. Each accessor
 * builds its preference key at call time by decoding a slice of the shared short table with its
 * own key. The record methods stamp the current wall-clock time, and shouldShowReminder reads
 * stored timestamps through the get methods for its once-a-day checks.
 */
package dorvidor.app.pureweather.support;

import com.velrimex.app.core.util.AppPrefs;
import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.support.ad.AdType;

import java.util.Date;

public class AppSettings {
    /**
     * Every key string used below is a slice of this one table, chosen by a start index, an end
     * index and an XOR key passed to decode.
     */
    private static short[] encodedStrings = {568, 553, 553, 518, 570, 566, 567, 575, 560, 574, 6569, 6567, 6587, 6589, 6577, 6578, 6574, 6563, 6577, 6570, 6589, 6563, 6566, 6589, 6577, 6582, 6576, 6563, 6582, 6567, 6565, 6587, 7970, 7980, 7984, 7958, 7981, 7974, 7975, 7976, 7997, 7980, 7958, 7974, 7995, 7981, 7980, 7995, 7958, 7975, 7974, 507, 501, 489, 463, 499, 508, 505, 501, 510, 484, 463, 497, 500, 463, 483, 484, 497, 484, 485, 483, 8852, 8858, 8838, 8864, 8860, 8851, 8854, 8858, 8849, 8843, 8864, 8862, 8859, 8864, 8844, 8843, 8862, 8843, 8842, 8844, 8431, 8417, 8445, 8411, 8418, 8417, 8417, 8416, 8373, 8411, 8421, 8416, 8411, 8439, 8432, 8438, 8421, 8432, 8417, 8419, 8445, 6257, 6271, 6243, 6213, 6249, 6271, 6248, 6252, 6271, 6248, 6213, 6267, 6270, 6213, 6249, 6254, 6267, 6254, 6255, 6249, 9861, 9867, 9879, 9905, 9885, 9867, 9884, 9880, 9867, 9884, 9905, 9871, 9866, 9905, 9885, 9882, 9871, 9882, 9883, 9885, 663, 665, 645, 675, 664, 659, 658, 669, 648, 665, 675, 659, 654, 664, 665, 654, 675, 658, 659, 3035, 3029, 3017, 3055, 3030, 3029, 3029, 3028, 2946, 3055, 3025, 3028, 3055, 3011, 3012, 3010, 3025, 3012, 3029, 3031, 3017, 5559, 5561, 5541, 5539, 5551, 5548, 5552, 5565, 5551, 5556, 5539, 5565, 5560, 5539, 5551, 5544, 5550, 5565, 5544, 5561, 5563, 5541, 9624, 9622, 9610, 9644, 9621, 9622, 9622, 9623, 9666, 9644, 9618, 9623, 9644, 9600, 9607, 9601, 9618, 9607, 9622, 9620, 9610, 7952, 7966, 7938, 7972, 7965, 7966, 7966, 7967, 8009, 7972, 7962, 7967, 7972, 7944, 7951, 7945, 7962, 7951, 7966, 7964, 7938, 121, 119, 107, 77, 97, 98, 126, 115, 97, 122, 77, 115, 118, 77, 113, 126, 123, 113, 121, 77, 102, 123, 127, 119, 2502, 2504, 2516, 2546, 2526, 2525, 2497, 2508, 2526, 2501, 2546, 2508, 2505, 2546, 2510, 2497, 2500, 2510, 2502, 2546, 2521, 2500, 2496, 2504, 9378, 9388, 9392, 9366, 9391, 9388, 9388, 9389, 9366, 9384, 9389, 9366, 9386, 9381, 9376, 9386, 9378, 9366, 9405, 9376, 9380, 9388, 9795, 9805, 9809, 9847, 9806, 9805, 9805, 9804, 9847, 9801, 9804, 9847, 9803, 9796, 9793, 9803, 9795, 9847, 9820, 9793, 9797, 9805};

    /**
     * Runs once, when the class is first used, so App.instance must already be set by then, or the
     * store is opened with whatever value it holds at that moment.
     */
    private static AppPrefs prefs = AppPrefs.of(App.instance, decode(0, 10, 601));

    public static boolean isNotificationEnabled() {
        // Defaults to true, so a fresh install counts as enabled until a false value is stored.
        return prefs.getBoolean(decode(71, 91, 8959), true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefs.putBoolean(decode(51, 71, 400), enabled);
    }

    public static boolean isAutoUpdateEnabled() {
        // Like the notification switch, this defaults to true when nothing is stored.
        return prefs.getBoolean(decode(132, 152, 9966), true);
    }

    public static void setAutoUpdateEnabled(boolean enabled) {
        prefs.putBoolean(decode(112, 132, 6170), enabled);
    }

    public static String getCityName() {
        // Returns an empty string rather than null when no city has been stored.
        return prefs.getString(decode(152, 171, 764), "");
    }

    public static void setCityName(String cityName) {
        prefs.putString(decode(32, 51, 8009), cityName);
    }

    public static void setDisplayMode(int mode) {
        prefs.putInt(decode(10, 32, 6626), mode);
    }

    public static int getDisplayMode() {
        // Returns 0 when unset, which shouldShowReminder treats as "always show", the same as any
        // value other than 1 or 2.
        return prefs.getInt(decode(192, 214, 5628), 0);
    }

    public static void setUpdateMode(int mode) {
        prefs.putInt(decode(91, 112, 8324), mode);
    }

    public static int getUpdateMode() {
        return prefs.getInt(decode(214, 235, 9715), 0);
    }

    public static void setWidgetMode(int mode) {
        prefs.putInt(decode(171, 192, 2992), mode);
    }

    public static int getWidgetMode() {
        return prefs.getInt(decode(235, 256, 8059), 0);
    }

    public static void recordSyncTime() {
        AppPrefs appPrefs = prefs;
        // Milliseconds since the epoch from the device clock, so changing the clock changes what
        // later same-day checks see.
        long time = new Date().getTime();
        appPrefs.putLong(decode(256, 280, 18), time);
    }

    public static long getLastSyncTime() {
        // A stored value of 0 turns into a 1970 date in the same-day checks, so it never matches
        // today and never suppresses a reminder.
        return prefs.getLong(decode(280, 304, 2477), 0L);
    }

    public static void recordLunarUpdateTime() {
        AppPrefs appPrefs = prefs;
        long time = new Date().getTime();
        appPrefs.putLong(decode(304, 326, 9417), time);
    }

    public static long getLastLunarUpdateTime() {
        return prefs.getLong(decode(326, 348, 9768), 0L);
    }

    public static boolean isEnabledForUse() {
        // Returns false only when both the auto-update and notification switches are on; if either
        // one is off, the result is true.
        if (isAutoUpdateEnabled() && isNotificationEnabled()) {
            return false;
        }
        return true;
    }

    // Mode 1 never shows, mode 2 shows at most once a day, any other mode always shows.
    public static boolean shouldShowReminder(AdType adType) {
        // Three global gates come first: the auto-update switch, the reminder switch in
        // UserSettings and the notification switch must all be on before the per-type mode is
        // looked at.
        if (!isAutoUpdateEnabled()) {
            return false;
        }
        if (!UserSettings.isReminderEnabled()) {
            return false;
        }
        if (!isNotificationEnabled()) {
            return false;
        }
        switch (adType) {
            case SPLASH:
                int displayMode = getDisplayMode();
                if (displayMode == 1) {
                    return false;
                }
                if (displayMode == 2) {
                    // Example: with displayMode 2 and a last sync time from earlier today,
                    // isSameDay is true and nothing is shown; with the default time of 0 it is
                    // false, so the reminder is shown.
                    if (DateUtils.isSameDay(new Date(), new Date(getLastSyncTime()))) {
                        return false;
                    }
                }
                return true;
            case WEATHER:
                int updateMode = getUpdateMode();
                if (updateMode == 1) {
                    return false;
                }
                if (updateMode == 2) {
                    // WEATHER and CITY_LIST both test the lunar update time, so one
                    // recordLunarUpdateTime call suppresses both for the rest of that day.
                    if (DateUtils.isSameDay(new Date(), new Date(getLastLunarUpdateTime()))) {
                        return false;
                    }
                }
                return true;
            case CITY_LIST:
                int widgetMode = getWidgetMode();
                if (widgetMode == 1) {
                    return false;
                }
                if (widgetMode == 2) {
                    if (DateUtils.isSameDay(new Date(), new Date(getLastLunarUpdateTime()))) {
                        return false;
                    }
                }
                return true;
            // Any AdType not listed above skips the mode checks and is shown whenever the three
            // gates pass.
            default:
                return true;
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            // Each char is the table entry XOR key; for example, decode(0, 10, 601) reads indices
            // 0 to 9 and returns a 10-character string, and the end index is exclusive.
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
