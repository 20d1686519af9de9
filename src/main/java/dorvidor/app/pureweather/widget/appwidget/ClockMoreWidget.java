/*
 * Clock widget with weather details: a city and weather line, humidity and wind, AQI, today's
 * temperature range and the update time. A lazily created singleton supplies its view ids to
 * BaseWeatherWidget and writes the text in fillViews. The weather icon follows the colourful-icon
 * setting, while the update-time icon always takes the text colour. Tapping the city line sends
 * the widget broadcast.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.provider.ClockMoreWidgetProvider;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.app.core.util.common.LunarUtils;

import java.util.Date;

public class ClockMoreWidget extends BaseWeatherWidget {

    /**
     * Encoded characters; decode reads slices of this array as separators and format strings.
     */
    private static short[] obfuscatedStrings = {786, 786, 846, 786, 786, 9124, 9124, 3521, 29838, 17495, 6865, 6868, 6786, 6865, 6878,
            6865, 6868, 6786, 4787, 4771, 4795, 4808, 4818, 4818, 4823, 4758, 4818, 4818, 4750, 4818, 4818, 4823, 4737,
            6151, 6214, 6290, 6146, 6146, 6236, 6146, 6146, 6151, 6214, 6290, 423, 21424, 25655};

    private ClockMoreWidget(Context context) {
        super(context);
    }

    public static ClockMoreWidget getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * App.instance must already be set when getInstance is first called. The holder class
         * delays creation until that first call.
         */
        private static final ClockMoreWidget INSTANCE = new ClockMoreWidget(App.instance);
    }

    @Override
    protected Class getProviderClass() {
        return ClockMoreWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_more;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tc_date,
                R.id.tv_lunar,
                R.id.tv_city_weather,
                R.id.tv_humidity_and_wind_speed,
                R.id.tv_aqi,
                R.id.tv_temp_range,
                R.id.tv_update_time
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{R.id.iv_update_time};
    }

    @Override
    protected int[] getAlternateTintedViewIds() {
        // Listed here instead of in getTintedViewIds, so the icon is tinted only when colourful
        // icons are off.
        return new int[]{R.id.iv_weather};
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
        return new int[]{R.id.tv_city_weather};
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    @Override
    protected void fillViews(final RemoteViews views, final CityWeather cityWeather) {
        // cityWeather, weather and realtime are used without null checks.
        Weather weather = cityWeather.weather;
        // 设置天气图标
        views.setImageViewResource(R.id.iv_weather,
                WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));

        // 设置城市天气
        views.setTextViewText(R.id.tv_city_weather,
                cityWeather.getShowName() + decode(0, 5, 818) + weather.realtime.weather + decode(5, 7, 9092) + weather.realtime.temp + decode(7, 8, 3441));

        // 设置农历时间
        views.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());

        // 湿度和风速
        views.setTextViewText(R.id.tv_humidity_and_wind_speed, String.format(decode(8, 18, 6897),
                weather.realtime.hum, weather.realtime.wd + weather.realtime.wf));

        // Aqi
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // A 15-character format string that takes the AQI number and the quality text for its
        // level.
        views.setTextViewText(R.id.tv_aqi, String.format(decode(18, 33, 4850),
                weather.realtime.aqi, getContext().getString(aqiLevel.getQualityResId())));

        // 设置最高最低温度
        int forecastIndex = WeatherUtils.findTodayForecastIndex(weather);
        // findTodayForecastIndex returns -1 when it finds no match. Because RemoteViews is rebuilt
        // on every update, tv_temp_range then shows the layout's own text.
        if (forecastIndex != -1) {
            Forecast forecast = weather.forecasts.get(forecastIndex);
            // An 11-character format string that takes the minimum and then the maximum
            // temperature.
            views.setTextViewText(R.id.tv_temp_range, String.format(decode(33, 44, 6178),
                    forecast.tempMin, forecast.tempMax));
        }

        // 更新时间
        views.setTextViewText(R.id.tv_update_time, DateUtils.format(new Date(weather.updateTimeStamp),
                DateUtils.HOUR_MINUTE) + decode(44, 47, 391));
    }

    /**
     * Builds a string of end minus start characters, each array element XOR key. For example,
     * decode(8, 18, k) gives 10 characters.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (obfuscatedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
