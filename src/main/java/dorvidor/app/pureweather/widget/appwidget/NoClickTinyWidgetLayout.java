/*
 * Configures the smallest clock-less widget, showing the city name, one line of condition and
 * temperature, and the weather icon. The overrides give BaseWeatherWidget the provider class,
 * layout and id groups. There are no clickable or secondary-click ids, and tv_name is the single
 * broadcast id.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.NoClickTinyWidgetProvider;

public class NoClickTinyWidgetLayout extends BaseWeatherWidget {

    /**
     * Slice [0,3) separates the condition from the temperature, and slice [3,4) follows the
     * temperature.
     */
    private static short[] encodedChars = {717, 717, 717, 1327};

    private NoClickTinyWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; App.instance is read then and must already be
         * set.
         */
        private static final NoClickTinyWidgetLayout INSTANCE = new NoClickTinyWidgetLayout(App.instance);
    }

    public static NoClickTinyWidgetLayout getInstance() {
        return NoClickTinyWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return NoClickTinyWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_no_clock_tiny;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tv_name,
                R.id.tv_desc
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
        rv.setTextViewText(R.id.tv_name, cityWeather.getShowName());
        // weather.realtime is dereferenced here and again below with no null check, so a missing
        // realtime block throws NullPointerException.
        rv.setTextViewText(R.id.tv_desc, weather.realtime.weather + decode(0, 3, 749) + weather.realtime.temp + decode(3, 4, 1439));
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // The length is end - start. Each char is the stored short XORed with key and cut to 16
        // bits. An end below start throws NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
