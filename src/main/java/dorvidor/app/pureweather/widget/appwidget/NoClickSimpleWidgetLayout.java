/*
 * Configures a widget without a clock that shows the weather icon, city name, the condition with
 * air-quality text, and the temperature. Its clickable and secondary-click id lists are empty, and
 * tv_name is the only broadcast id. fillViews derives the air-quality text from the realtime AQI
 * through AqiLevel and joins fixed separators decoded from encodedChars.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.provider.NoClickSimpleWidgetProvider;

public class NoClickSimpleWidgetLayout extends BaseWeatherWidget {

    /**
     * Slice [0,5) sits between the condition and the air-quality text; slice [5,6) follows the
     * temperature.
     */
    private static short[] encodedChars = {4946, 4946, 4946, 26888, 32614, 8126};

    private NoClickSimpleWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The holder is initialised on first access, so the instance is created on the first
         * getInstance call from whatever App.instance holds then.
         */
        private static final NoClickSimpleWidgetLayout INSTANCE = new NoClickSimpleWidgetLayout(App.instance);
    }

    public static NoClickSimpleWidgetLayout getInstance() {
        return NoClickSimpleWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return NoClickSimpleWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_no_clock_simple;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tv_name,
                R.id.tv_desc,
                R.id.tv_temp,
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{};
    }

    @Override
    protected int[] getAlternateTintedViewIds() {
        return new int[]{R.id.iv_weather};
    }

    @Override
    protected int getBackgroundImageViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getClickableViewIds() {
        // An empty array is returned here rather than null, and a new one on each call, so callers
        // can always iterate or change the result without affecting later calls.
        return new int[]{
        };
    }

    @Override
    protected int[] getSecondaryClickViewIds() {
        return new int[]{
                // 小部件没有次要点击区域
        };
    }

    @Override
    protected int[] getBroadcastViewIds() {
        return new int[]{
                R.id.tv_name
        };
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // The quality text is resolved from the AqiLevel string resource through the context, and
        // a null realtime throws NullPointerException before this view is set.
        rv.setTextViewText(R.id.tv_desc, weather.realtime.weather + decode(0, 5, 4978) + getContext().getString(aqiLevel.getQualityResId()));
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + decode(5, 6, 7950));
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Builds end - start chars, each the stored short XORed with key and cut to 16 bits by the
        // char cast.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
