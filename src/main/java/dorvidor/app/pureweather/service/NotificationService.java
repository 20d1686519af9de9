/*
 * Runs a foreground service that keeps a weather notification up to date. On Android 8.0 and
 * later, onCreate creates the notification channel and posts a placeholder foreground
 * notification. It then replaces the placeholder with the stored city's weather if there is one,
 * and a SelectedChangedEvent does the same for a new city. updateNotification fills small and big
 * RemoteViews, picks the small icon and the style from UserSettings, and reposts under id 827. The
 * static start, stop and restart methods control the service from elsewhere.
 */
package dorvidor.app.pureweather.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.app.core.common.util.NotificationChannelUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.model.AqiLevel;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知服务
 * 本类只负责显示两种通知
 * 1：前台保活通知
 * 2：当前天气通知信息
 */
public class NotificationService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService on Android 8.0 or later must call
        // startForeground soon. So the channel and the placeholder are created here, before any
        // weather is known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 8.0以上系统一定会做
            NotificationChannelUtils.createNotificationChannel(
                    this,
                    decodeString(138, 150, 24984),
                    decodeString(150, 155, 22040),
                    decodeString(155, 166, 26204),
                    NotificationManager.IMPORTANCE_LOW);
            showForegroundNotification();
        }
        CityWeather cityWeather = CityWeatherManager.getInstance().getCityWeather();
        if (cityWeather != null) {
            // Reuses id 827, so it replaces the placeholder.
            updateNotification(cityWeather);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        updateNotification(event.cityWeather);
    }

    private void showForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, decodeString(53, 65, 8944));  // Android 8.0 通知渠道
        builder.setSmallIcon(R.drawable.ic_status_white);
        builder.setContentText(decodeString(65, 71, 5361));
        // The request code comes from uptimeMillis, so each post gets a distinct PendingIntent
        // rather than overwriting one with the same code.
        builder.setContentIntent(PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), new Intent(this, CityListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Id 827 is shared with updateNotification, so the weather notification later replaces
        // this one.
        startForeground(827, builder.build());
    }

    /**
     * cityWeather and its weather.realtime must be non-null. The small icon and style 0 branches
     * read them directly, although the bind helpers return early on null.
     */
    private void updateNotification(CityWeather cityWeather) {
        RemoteViews viewSmall = new RemoteViews(getPackageName(), R.layout.notification_weather_small);
        RemoteViews viewBig = new RemoteViews(getPackageName(), R.layout.notification_weather_big);
        bindWeatherViews(viewSmall, cityWeather);
        bindForecastViews(viewBig, cityWeather);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, decodeString(0, 12, 8175));  // Android 8.0 通知渠道
        // Mode 1 uses the status icon for the weather code. Mode 2 looks up a drawable by name
        // from the temperature. Any other value uses the default status icon.
        int smallIconMode = UserSettings.getNotificationSmallIconItem().getValue();
        int smallIconResId;
        if (smallIconMode == 1) {
            smallIconResId = WeatherUtils.getWeatherIcon(cityWeather.weather.realtime.weatherCode).statIconRes;
        } else if (smallIconMode == 2) {
            int temp = cityWeather.weather.realtime.temp;
            String resType = decodeString(12, 20, 7256);
            // Example: a temperature of 23 looks up the first prefix followed by "23", and -5
            // looks up the second prefix followed by "5". getIdentifier returns 0 when no resource
            // has that name.
            if (temp >= 0) {
                smallIconResId = getResources().getIdentifier(decodeString(20, 33, 1675) + temp, resType, getPackageName());
            } else {
                smallIconResId = getResources().getIdentifier(decodeString(33, 48, 2991) + Math.abs(temp), resType, getPackageName());
            }
        } else {
            smallIconResId = R.drawable.ic_status_white;
        }
        builder.setSmallIcon(smallIconResId);
        builder.setVisibility(UserSettings.isLockScreenWeatherEnabled() ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_SECRET);
        // Style 0 sets a plain title, text and large icon. Style 1 uses only the small custom
        // view, and style 2 adds the big one. Other values set no content beyond the icon and the
        // intent.
        int style = UserSettings.getNotificationStyleItem().getValue();
        if (style == 0) {
            builder.setContentTitle(cityWeather.getShowName());
            AqiLevel aqiLevel = WeatherUtils.getAqiLevel(cityWeather.weather.realtime.aqi);
            // The air quality text is appended only when the AQI maps to a known level. Otherwise
            // the text ends after the temperature with a different one-character suffix.
            if (aqiLevel != AqiLevel.NONE) {
                builder.setContentText(cityWeather.weather.realtime.weather
                        + decodeString(48, 49, 9314)
                        + cityWeather.weather.realtime.temp
                        + decodeString(49, 52, 4978)
                        + getString(aqiLevel.getQualityResId()));
            } else {
                builder.setContentText(cityWeather.weather.realtime.weather
                        + decodeString(48, 49, 9314)
                        + cityWeather.weather.realtime.temp
                        + decodeString(52, 53, 1853));
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), WeatherUtils.getWeatherIconResId(cityWeather.weather.realtime.weatherCode)));
        } else if (style == 1) {
            builder.setCustomContentView(viewSmall);
        } else if (style == 2) {
            builder.setCustomContentView(viewSmall);
            builder.setCustomBigContentView(viewBig);
        }
        builder.setContentIntent(PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), new Intent(this, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        startForeground(827, builder.build());
    }

    /**
     * Fills the city, description, icon and update time shared by both layouts. The big layout
     * gets these through bindForecastViews.
     */
    public void bindWeatherViews(RemoteViews remoteViews, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        Weather weather = cityWeather.weather;
        remoteViews.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        if (aqiLevel != AqiLevel.NONE) {
            remoteViews.setTextViewText(R.id.tv_desc,
                    weather.realtime.weather
                            + decodeString(119, 120, 8510)
                            + weather.realtime.temp
                            + decodeString(120, 123, 1832)
                            + getString(aqiLevel.getQualityResId()));
        } else {
            remoteViews.setTextViewText(R.id.tv_desc,
                    weather.realtime.weather
                            + decodeString(119, 120, 8510)
                            + weather.realtime.temp
                            + decodeString(123, 124, 4131));
        }
        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        // updateTimeStamp is treated as milliseconds since the epoch, as Date expects.
        remoteViews.setTextViewText(R.id.tv_server_time, DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.HOUR_MINUTE));
        if (!UserSettings.isColorfulIconEnabled()) {
            // With colorful icons off, the icon is tinted with the layout's own text color so it
            // matches the text. With them on, 0 is passed instead. setInt calls the named method
            // on the view.
            remoteViews.setInt(R.id.iv_weather, decodeString(124, 138, 7163), getTitleColor());
        } else {
            remoteViews.setInt(R.id.iv_weather, decodeString(124, 138, 7163), 0);
        }
    }

    /**
     * Adds six forecast rows below the same header as the small view.
     * cityWeather.weather.forecasts must hold at least six entries, because get(index) throws
     * otherwise.
     */
    private void bindForecastViews(RemoteViews remoteViews, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        bindWeatherViews(remoteViews, cityWeather);
        // Formatted with the same YEAR_MONTH_DAY pattern as forecast.date, so a plain string
        // comparison finds today's row and replaces its weekday with a fixed label.
        String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        for (int index = 0; index < 6; index++) {
            Forecast forecast = cityWeather.weather.forecasts.get(index);
            String weekDayText;
            Date date = DateUtils.parse(forecast.date, DateUtils.YEAR_MONTH_DAY);
            weekDayText = DateUtils.getWeekDay(date);
            if (today.equals(forecast.date)) {
                weekDayText = decodeString(84, 86, 4783);
            }
            String resType = decodeString(82, 84, 2185);
            // View ids are resolved by name from a prefix plus the row number: index 0 gives the
            // prefix followed by "1", up to "6".
            remoteViews.setTextViewText(getResources().getIdentifier(decodeString(86, 94, 6753) + (index + 1), resType, getPackageName()), weekDayText);
            remoteViews.setImageViewResource(getResources().getIdentifier(decodeString(71, 82, 3383) + (index + 1), resType, getPackageName()), WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            remoteViews.setTextViewText(getResources().getIdentifier(decodeString(94, 102, 6253) + (index + 1), resType, getPackageName()), forecast.tempMin + decodeString(102, 104, 6309) + forecast.tempMax + decodeString(104, 105, 7904));
        }
        // Despite the name, true here means colorful icons are on. That branch passes 0, and the
        // other passes the title color, the same rule as bindWeatherViews.
        boolean pureMode = UserSettings.isColorfulIconEnabled();
        int titleColor = getTitleColor();
        for (int index = 0; index < 6; index++) {
            int viewId = getResources().getIdentifier(decodeString(71, 82, 3383) + (index + 1), decodeString(82, 84, 2185), getPackageName());
            int color;
            if (pureMode) {
                color = 0;
            } else {
                color = titleColor;
            }
            remoteViews.setInt(viewId, decodeString(105, 119, 5083), color);
        }
    }

    /**
     * Inflates the small layout without a parent only to read tv_city's current text color. Each
     * call inflates it again, and one update can call this up to three times.
     */
    public int getTitleColor() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.notification_weather_small, null);
        TextView textView = view.findViewById(R.id.tv_city);
        return textView.getCurrentTextColor();
    }

    public static void start(Context context) {
        // ContextCompat uses startForegroundService on Android 8.0 and later and plain
        // startService before, which matches the version check in onCreate.
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    /**
     * Stopping first makes the next start run onCreate again, so the channel and notification are
     * rebuilt with the current settings.
     */
    public static void restart(Context context) {
        stop(context);
        start(context);
    }

  /**
   * Each decode call names its own start, end and key. Ranges 48–49, 119–120 and 124–138 are each
   * decoded in two places with the same key.
   */
  private static short[] encodedStrings = { 8076, 8071, 8078, 8065, 8065, 8074, 8067, 8112, 8070, 8065, 8073, 8064, 7228, 7210,
  7225, 7215, 7225, 7226, 7220, 7229, 1762, 1768, 1748, 1784, 1791, 1770, 1791, 1748, 1791, 1774, 1766, 1787,
  1748, 3014, 3020, 3056, 3036, 3035, 3022, 3035, 3056, 3035, 3018, 3010, 3039, 3056, 3021, 3029, 9282, 5058,
  4946, 4946, 1933, 8851, 8856, 8849, 8862, 8862, 8853, 8860, 8879, 8857, 8862, 8854, 8863, -24826, 17849,
  30986, 18001, 17215, 19187, 3422, 3393, 3432, 3392, 3410, 3414, 3395, 3423, 3410, 3397, 3432, 2272, 2285,
  23653, 19334, 6677, 6679, 6718, 6678, 6660, 6660, 6666, 6718, 6169, 6171, 6194, 6169, 6152, 6144, 6173,
  6194, 6165, 6282, 7760, 5032, 5054, 5039, 5016, 5044, 5047, 5044, 5033, 5021, 5042, 5047, 5039, 5054, 5033,
  8478, 1944, 1800, 1800, 4243, 7048, 7070, 7055, 7096, 7060, 7063, 7060, 7049, 7101, 7058, 7063, 7055, 7070,
  7049, 25083, 25072, 25081, 25078, 25078, 25085, 25076, 25031, 25073, 25078, 25086, 25079, -14846, 8701,
  15895, 3889, 14860, 14436, -985, -2490, 4537, 3667, 98, 8038, 16245, 2632, 10685, 1587 };

  // XOR-decodes the range [start, end) of encodedStrings with the given key
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
        chars[i] = (char) (encodedStrings[start + i] ^ key);
    }
    return new String(chars);
  }
}
