/*
 * Configures a widget with a clock, the city, the current temperature and a four-day forecast row.
 * fillViews sets the current icon, city and temperature. For forecasts 0 to 3 it then writes a
 * weekday label (or a fixed today label), an icon and a min-max range into views numbered 1 to 4,
 * resolved by name through Resources.getIdentifier. The overrides hand the provider class, layout
 * and id groups to BaseWeatherWidget, and literal text comes from encodedChars through decode.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.Widget1Provider;

import java.util.Date;

public class Widget1Layout extends BaseWeatherWidget {

    /**
     * Slices in use: [0,2) after the current temperature; [2,4) for the today label; [4,12),
     * [14,25) and [25,33) as view-name prefixes; [12,14) as the resource type; [33,37) between min
     * and max; and [37,38) after max.
     */
    private static short[] encodedChars = {6286, 6269, 16637, 22302, 5914, 5912, 5937, 5913, 5899, 5899, 5893, 5937, 3728, 3741,
            8457, 8470, 8511, 8471, 8453, 8449, 8468, 8456, 8453, 8466, 8511, 6897, 6899, 6874, 6897, 6880, 6888, 6901,
            6874, 6352, 6208, 6174, 6208, 4867};

    private Widget1Layout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Initialised on the first getInstance call; App.instance must be assigned by then,
         * because it is read only once.
         */
        private static final Widget1Layout INSTANCE = new Widget1Layout(App.instance);
    }

    public static Widget1Layout getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return Widget1Provider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_1;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tv_city,
                R.id.tv_temp,
                R.id.tv_week_1,
                R.id.tv_week_2,
                R.id.tv_week_3,
                R.id.tv_week_4,
                R.id.tv_temp_1,
                R.id.tv_temp_2,
                R.id.tv_temp_3,
                R.id.tv_temp_4
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{};
    }

    @Override
    protected int[] getAlternateTintedViewIds() {
        return new int[]{
                R.id.iv_weather,
                R.id.iv_weather_1,
                R.id.iv_weather_2,
                R.id.iv_weather_3,
                R.id.iv_weather_4
        };
    }

    @Override
    protected int getBackgroundImageViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getClickableViewIds() {
        return new int[]{
                R.id.tc_time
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
                R.id.tv_city
        };
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + decode(0, 2, 6206));

        // today is computed once before the loop, so every iteration compares against the same
        // formatted date.
        String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        Resources resources = getContext().getResources();
        // The loop reads forecasts.get(0) through get(3), so at least four entries are needed; the
        // name suffix i + 1 runs from 1 to 4.
        for (int i = 0; i < 4; i++) {
            Forecast forecast = weather.forecasts.get(i);
            String date = DateUtils.getWeekDay(DateUtils.parse(forecast.date, DateUtils.YEAR_MONTH_DAY));
            // Plain string equality only matches when forecast.date is stored in exactly the
            // format produced for today. The weekday from getWeekDay is computed first and thrown
            // away on a match.
            if (today.equals(forecast.date)) { // 预报日期与当前日期相同
                date = decode(2, 4, 3639);
            }
            // getIdentifier returns 0 when no resource with this name and type exists in the
            // package, so the decoded prefixes must match the numbered id names in the layout.
            rv.setTextViewText(resources.getIdentifier(decode(4, 12, 5998) + (i + 1), decode(12, 14, 3833), getContext().getPackageName()), date);
            rv.setImageViewResource(resources.getIdentifier(decode(14, 25, 8544) + (i + 1), decode(12, 14, 3833), getContext().getPackageName()),
                    WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            rv.setTextViewText(resources.getIdentifier(decode(25, 33, 6789) + (i + 1), decode(12, 14, 3833), getContext().getPackageName()),
                    forecast.tempMin + decode(33, 37, 6240) + forecast.tempMax + decode(37, 38, 5043)
            );
        }
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Produces end - start chars, each the stored short XORed with key and cut to 16 bits by
        // the char cast.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
