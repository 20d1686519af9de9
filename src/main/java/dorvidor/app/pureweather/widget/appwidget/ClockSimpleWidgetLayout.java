/*
 * Configures one home-screen widget on top of BaseWeatherWidget. The overrides give the base class
 * a provider class, a layout resource and groups of view ids. fillViews writes the weather icon,
 * one line of city, condition and temperature, and the lunar date into a RemoteViews. A single
 * instance is built lazily through SingletonHolder, and fixed separator and suffix text is rebuilt
 * from slices of encodedChars by decode on each fillViews call.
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
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;

public class ClockSimpleWidgetLayout extends BaseWeatherWidget {

    /**
     * fillViews reads three consecutive slices, [0,5), [5,7) and [7,8), each with its own key, so
     * inserting or removing characters shifts the indices of every slice after that point.
     */
    private static short[] encodedChars = {158, 158, 194, 158, 158, 6821, 6821, 8701};

    private ClockSimpleWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised only on first access, so the instance is created on the
         * first getInstance call and reused afterwards; App.instance is read at that moment and
         * must already be assigned.
         */
        private static final ClockSimpleWidgetLayout INSTANCE = new ClockSimpleWidgetLayout(App.instance);
    }

    public static ClockSimpleWidgetLayout getInstance() {
        return ClockSimpleWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return ClockSimpleWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_simple;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tc_date,
                R.id.tv_city_weather,
                R.id.tv_lunar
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
        return new int[]{
                R.id.tc_time,
        };
    }

    @Override
    protected int[] getSecondaryClickViewIds() {
        return new int[]{
                R.id.tc_date,
                R.id.tv_lunar
        };
    }

    @Override
    protected int[] getBroadcastViewIds() {
        return new int[]{
                R.id.tv_city_weather
        };
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        // cityWeather.weather and weather.realtime are dereferenced without checks, so a null in
        // either throws NullPointerException before the views are filled.
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + decode(0, 5, 190) + weather.realtime.weather + decode(5, 7, 6789) + weather.realtime.temp + decode(7, 8, 8525));
        rv.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Each char is the stored short XORed with key, cut to 16 bits by the char cast; the
        // length is end - start, so decode(5, 7, k) yields two chars, an end below start throws
        // NegativeArraySizeException and an end past the array throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
