/*
 * Configures a widget with time, date, lunar date, city, condition, temperature and air-quality
 * text. The overrides pass the provider class, layout and id groups to BaseWeatherWidget.
 * fillViews fills six views from cityWeather and maps the numeric AQI to an AqiLevel, whose string
 * resource is looked up through the context. tc_time and tc_date are listed for text colour and
 * clicks but are not written by fillViews.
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
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;

public class CmStyleWidgetLayout extends BaseWeatherWidget {

    /**
     * Holds three chars. Slice [0,2) prefixes the lunar date and slice [2,3) follows the
     * temperature.
     */
    private static short[] encodedChars = {19497, 20019, 8279};

    private CmStyleWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Built once, on the first getInstance call, from App.instance as it is at that moment.
         */
        private static final CmStyleWidgetLayout INSTANCE = new CmStyleWidgetLayout(App.instance);
    }

    public static CmStyleWidgetLayout getInstance() {
        return CmStyleWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return CmStyleWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_cm_style;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tc_date,
                R.id.tv_lunar,
                R.id.tv_city,
                R.id.tv_weather,
                R.id.tv_temp,
                R.id.tv_aqi_quality,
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
                R.id.tv_city,
                R.id.tv_weather
        };
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        // A null cityWeather.weather or weather.realtime throws NullPointerException at the first
        // view it is needed for.
        Weather weather = cityWeather.weather;
        rv.setTextViewText(R.id.tv_lunar, decode(0, 2, 7605) + LunarUtils.getLunarDate());
        rv.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        rv.setTextViewText(R.id.tv_weather, weather.realtime.weather);
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + decode(2, 3, 8423));
        // getAqiLevel chooses the level from weather.realtime.aqi, and only its quality string
        // resource is used. That string is resolved through the widget's context, so it follows
        // that context's resources.
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        rv.setTextViewText(R.id.tv_aqi_quality, getContext().getString(aqiLevel.getQualityResId()));
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // end - start sets the result length. Each char is the stored short XORed with key and cut
        // to 16 bits. A start above end or an end past the array throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
