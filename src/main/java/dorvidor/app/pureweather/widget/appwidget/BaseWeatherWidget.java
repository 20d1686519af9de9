/*
 * Builds and pushes the RemoteViews for a home-screen weather widget, leaving the layout, view ids
 * and content to subclasses. update inflates the subclass layout and lets fillViews write the
 * data. It then applies the user's text colour, icon tint and background, wires tap targets to
 * launch apps or send a broadcast, and replaces the views of every placed instance of the
 * subclass's provider. isEnabled reports whether any such instance exists. Subclasses must return
 * non-null arrays, because update loops over them directly.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.UserSettings;

public abstract class BaseWeatherWidget {

    /**
     * Encoded characters; decode XORs a slice of this array with a key to build each string used
     * below.
     */
    private static short[] obfuscatedStrings = {9959, 9969, 9952, 9943, 9979, 9976, 9979, 9958, 9938, 9981, 9976, 9952, 9969, 9958,
            8430, 8417, 8427, 8445, 8416, 8422, 8427, 8353, 8422, 8417, 8443, 8426, 8417, 8443, 8353, 8430, 8428, 8443,
            8422, 8416, 8417, 8353, 8412, 8391, 8384, 8408, 8400, 8398, 8387, 8398, 8413, 8386, 8412, 8532, 8489, 8493,
            8499, 8494, 8505, 8498, 8485, 8505, 8499, 8494, 8483};

    /**
     * Keeps the application context, so a long-lived subclass instance does not hold an Activity.
     */
    private Context context;

    public BaseWeatherWidget(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Used both by update and by the isEnabled lookup, so it must be the widget's registered
     * provider.
     */
    protected abstract Class getProviderClass();

    protected abstract int getLayoutId();

    protected abstract int[] getTextColorViewIds();

    protected abstract int[] getTintedViewIds();

    protected abstract int[] getClickableViewIds();

    protected abstract int[] getBroadcastViewIds();

    protected abstract int getRootViewId();

    /**
     * Returning 0 skips the whole background step.
     */
    protected abstract int getBackgroundImageViewId();

    protected abstract int[] getSecondaryClickViewIds();

    protected abstract int[] getAlternateTintedViewIds();

    /**
     * Runs first in update, so the colour and click steps are applied after anything it sets.
     */
    protected abstract void fillViews(RemoteViews views, CityWeather cityWeather);

    public Context getContext() {
        return context;
    }

    public void update(CityWeather cityWeather) {
        RemoteViews views = new RemoteViews(getContext().getPackageName(), getLayoutId());
        fillViews(views, cityWeather);

        // 设置字体颜色
        int textColor = UserSettings.getWidgetTextColor();
        int[] textColorViewIds = getTextColorViewIds();
        for (int viewId : textColorViewIds) {
            views.setTextColor(viewId, textColor);
        }

        // 设置统一颜色的图标
        int[] tintedViewIds = getTintedViewIds();
        for (int tintedViewId : tintedViewIds) {
            // RemoteViews.setInt calls the named int setter on the view. The same name and key are
            // reused for the alternate-tinted and background views.
            views.setInt(tintedViewId, decode(0, 14, 9876), textColor);
        }

        // 按设置决定是否着色的图标
        boolean iconColorful = UserSettings.isColorfulIconEnabled();
        int[] alternateTintedViewIds = getAlternateTintedViewIds();
        for (int viewId : alternateTintedViewIds) {
            // With colourful icons on, these views get Color.TRANSPARENT; otherwise they match the
            // text colour.
            views.setInt(viewId, decode(0, 14, 9876), iconColorful ? Color.TRANSPARENT : textColor);
        }

        // 设置背景颜色
        if (getBackgroundImageViewId() != 0) {
            int backgroundColor = UserSettings.getWidgetBackgroundColor();
            // A fully transparent background swaps in a separate drawable instead of tinting the
            // cover drawable.
            if (backgroundColor == Color.TRANSPARENT) {
                views.setImageViewResource(getBackgroundImageViewId(), R.drawable.shape_bg_app_widgets_transparent);
            } else {
                views.setImageViewResource(getBackgroundImageViewId(), R.drawable.shape_bg_app_widgets_cover);
                views.setInt(getBackgroundImageViewId(), decode(0, 14, 9876), backgroundColor);
            }
        }

        // 设置点击事件
        if (getClickableViewIds().length > 0) {
            // Uses the first configured app's launch intent, or the fallback intent if no package
            // is set. A package with no launch intent leaves a null PendingIntent on these views.
            PendingIntent pendingIntent = createPendingIntent(UserSettings.getFirstAppInfo().packageName,
                    new Intent(decode(14, 47, 8335)));
            for (int viewId : getClickableViewIds()) {
                views.setOnClickPendingIntent(viewId, pendingIntent);
            }
        }

        // 设置第二按键点击事件
        if (getSecondaryClickViewIds().length > 0) {
            // No fallback intent is given, so an empty package leaves these views with a null
            // PendingIntent.
            PendingIntent pendingIntent = createPendingIntent(UserSettings.getSecondAppInfo().packageName, null);
            for (int viewId : getSecondaryClickViewIds()) {
                views.setOnClickPendingIntent(viewId, pendingIntent);
            }
        }

        // 设置根布局点击事件
        PendingIntent pendingIntent = createPendingIntent(UserSettings.getThirdAppInfo().packageName, null);
        // The root is wired every time, even when the third app yields a null PendingIntent.
        views.setOnClickPendingIntent(getRootViewId(), pendingIntent);

        // 设置广播事件
        if (getBroadcastViewIds().length > 0) {
            Intent intent = new Intent();
            // The action is the package name plus a suffix, and setPackage limits delivery to this
            // app.
            intent.setAction(getContext().getPackageName() + decode(47, 59, 8570));
            intent.setPackage(getContext().getPackageName());

            // The request code comes from uptime cut to an int. FLAG_UPDATE_CURRENT lets a
            // matching existing PendingIntent take this intent's extras.
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(getContext(), (int) SystemClock.uptimeMillis(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            for (int viewId : getBroadcastViewIds()) {
                views.setOnClickPendingIntent(viewId, broadcastIntent);
            }
        }


        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName provider = new ComponentName(getContext(), getProviderClass());
        appWidgetManager.updateAppWidget(provider, views);
    }

    /**
     * A non-empty packageName takes priority over intent, even when the package has no launch
     * intent. The result is null when neither gives an intent.
     */
    private PendingIntent createPendingIntent(String packageName, Intent intent) {
        Context context = getContext();
        PackageManager packageManager = context.getPackageManager();
        PendingIntent pendingIntent = null;
        if (!TextUtils.isEmpty(packageName)) {
            Intent configureIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (configureIntent != null) {
                // Each call gets a different uptime-based request code, so successive
                // PendingIntents don't reuse one another.
                pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), configureIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    public boolean isEnabled() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(getContext(), getProviderClass()));
        // True only when at least one instance of this provider is placed on the home screen.
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    /**
     * Builds a string of end minus start characters, each array element XOR key. For example,
     * decode(0, 14, k) gives 14 characters.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (obfuscatedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
