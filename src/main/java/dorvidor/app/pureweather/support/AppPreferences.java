package dorvidor.app.pureweather.support;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's usage statistics, kept by the analytics SDK.
 */
public class AppPreferences {

    /** Whether crashes are reported too. */
    public static void init(boolean catchCrash) {
        MobclickAgent.setCatchUncaughtExceptions(catchCrash);
    }

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Reports something the app met but doesn't know, such as an unknown weather code. */
    public static void record(Context context, String message) {
        MobclickAgent.reportError(context, message);
    }
}
