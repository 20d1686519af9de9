/*
 * Clock and weather widget that shows the lunar date, current temperature, humidity and AQI. A
 * lazily created singleton supplies its view ids to BaseWeatherWidget and writes the content in
 * fillViews. Tapping the time launches the first configured app, tapping the date or lunar text
 * launches the second, and tapping the name or temperature sends the widget broadcast. All text
 * and the three icons share the user's text colour.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.common.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.provider.ClockKyWidgetProvider;

public class ClockKyWidget extends BaseWeatherWidget {

    /**
     * Three encoded characters read by decode below.
     */
    private static short[] obfuscatedStrings = {18659, 19193, 6095};

    private ClockKyWidget(Context context) {
        super(context);
    }

    public static ClockKyWidget getInstance() {
        // INSTANCE is built on the first getInstance call, and the JVM runs the holder's static
        // initialiser only once.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * App.instance must already be set when getInstance is first called.
         */
        private static final ClockKyWidget INSTANCE = new ClockKyWidget(App.instance);
    }

    @Override
    protected Class getProviderClass() {
        return ClockKyWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_ky;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tc_date,
                R.id.tv_lunar,
                R.id.tv_aqi,
                R.id.tv_aqi_quality,
                R.id.tv_temp,
                R.id.tv_name,
                R.id.tv_humidity,
                R.id.tv_humidity_desc
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{R.id.iv_weather, R.id.iv_aqi, R.id.iv_humidity};
    }

    @Override
    protected int[] getAlternateTintedViewIds() {
        // An empty array makes update's alternate-tint loop a no-op for this widget.
        return new int[0];
    }

    @Override
    protected int getBackgroundImageViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getClickableViewIds() {
        return new int[]{R.id.tc_time};
    }

    @Override
    protected int[] getSecondaryClickViewIds() {
        return new int[]{R.id.tc_date, R.id.tv_lunar};
    }

    @Override
    protected int[] getBroadcastViewIds() {
        return new int[]{R.id.tv_name, R.id.tv_temp};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    @Override
    protected void fillViews(final RemoteViews views, final CityWeather cityWeather) {
        // cityWeather, weather and realtime are used without null checks.
        Weather weather = cityWeather.weather;

        // Puts a two-character prefix in front of the lunar date text.
        views.setTextViewText(R.id.tv_lunar, decode(0, 2, 6527) + LunarUtils.getLunarDate());
        // Uses the white icon variant; update then tints it, because iv_weather is in
        // getTintedViewIds.
        views.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIcon(weather.realtime.weatherCode).whiteIconRes);
        views.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        // Adds a one-character suffix after the temperature value.
        views.setTextViewText(R.id.tv_temp, weather.realtime.temp + decode(2, 3, 6015));
        views.setTextViewText(R.id.tv_humidity, weather.realtime.hum);
        int aqi = weather.realtime.aqi;
        views.setTextViewText(R.id.tv_aqi, String.valueOf(aqi));
        // Maps the numeric AQI to a level whose string resource supplies the quality text.
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(aqi);
        views.setTextViewText(R.id.tv_aqi_quality, getContext().getString(aqiLevel.getQualityResId()));
    }

    /**
     * Builds a string of end minus start characters, each array element XOR key. For example,
     * decode(2, 3, k) gives one character.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (obfuscatedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
