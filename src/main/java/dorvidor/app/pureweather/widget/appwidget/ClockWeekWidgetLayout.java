/*
 * Configures a clock widget with a five-day forecast strip. The overrides supply the provider
 * class, layout and view-id groups to BaseWeatherWidget. fillViews writes the current-conditions
 * line and lunar date, then loops over the first five forecasts and writes a weekday label, an
 * icon and a min/max temperature into numbered views. Those numbered views are found by resource
 * names built at runtime, not through R fields, so the layout's id names and the decoded prefixes
 * must agree. Literal text comes from slices of encodedChars through decode.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.DateUtils;
import com.velrimex.app.core.util.common.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;

import java.util.Date;

public class ClockWeekWidgetLayout extends BaseWeatherWidget {

    /**
     * Slices in use: [0,5), [5,7) and [7,8) for the current-conditions line; [8,10) for the today
     * label; [10,18), [20,31) and [31,39) for the three view-name prefixes; [18,20) for the
     * resource type; and [39,41) between min and max. Each slice is always read with the same key.
     */
    private static short[] encodedChars = {3817, 3817, 3765, 3817, 3817, 8744, 8744, 3518, 19619, 23360, 527, 525, 548, 524, 542,
            542, 528, 548, 4671, 4658, 1578, 1589, 1564, 1588, 1574, 1570, 1591, 1579, 1574, 1585, 1564, 7056, 7058,
            7099, 7056, 7041, 7049, 7060, 7099, 2351, 2480};

    private ClockWeekWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, with App.instance read at that moment, so
         * App.instance must be assigned before any widget update asks for this layout.
         */
        private static final ClockWeekWidgetLayout INSTANCE = new ClockWeekWidgetLayout(App.instance);
    }

    public static ClockWeekWidgetLayout getInstance() {
        return ClockWeekWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return ClockWeekWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_week;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_time,
                R.id.tc_date,
                R.id.tv_city_weather,
                R.id.tv_lunar,
                R.id.tv_week_1,
                R.id.tv_week_2,
                R.id.tv_week_3,
                R.id.tv_week_4,
                R.id.tv_week_5,
                R.id.tv_temp_1,
                R.id.tv_temp_2,
                R.id.tv_temp_3,
                R.id.tv_temp_4,
                R.id.tv_temp_5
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
                R.id.iv_weather_4,
                R.id.iv_weather_5
        };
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
        Weather weather = cityWeather.weather;
        rv.setImageViewResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
        rv.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + decode(0, 5, 3785) + weather.realtime.weather + decode(5, 7, 8712) + weather.realtime.temp + decode(7, 8, 3342));
        rv.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());

        // today is formatted once before the loop, so all five comparisons use the same date even
        // if midnight passes while the loop runs.
        String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        Resources resources = getContext().getResources();
        // The loop reads forecasts.get(0) through get(4), so the list needs at least five entries;
        // index i maps to the name suffix i + 1, giving slots 1 to 5.
        for (int i = 0; i < 5; i++) {
            Forecast forecast = weather.forecasts.get(i);
            String date = DateUtils.getWeekDay(DateUtils.parse(forecast.date, DateUtils.YEAR_MONTH_DAY));
            // This is a plain string comparison, so forecast.date must use exactly the pattern
            // that formatted today. On a match, the weekday text is replaced by the
            // 2-char slice [8,10).
            if (today.equals(forecast.date)) { // 预报日期与当前日期相同
                date = decode(8, 10, 617);
            }
            // getIdentifier looks up the prefix plus slot number under the type from slice [18,20)
            // in this app's package and returns 0 when no such resource exists, so a renamed
            // layout id is not caught at compile time.
            rv.setTextViewText(resources.getIdentifier(decode(10, 18, 635) + (i + 1), decode(18, 20, 4694), getContext().getPackageName()), date);
            rv.setImageViewResource(resources.getIdentifier(decode(20, 31, 1603) + (i + 1), decode(18, 20, 4694), getContext().getPackageName()),
                    WeatherUtils.getWeatherIconResId(forecast.weatherCode));
            rv.setTextViewText(resources.getIdentifier(decode(31, 39, 7140) + (i + 1), decode(18, 20, 4694), getContext().getPackageName()),
                    forecast.tempMin + decode(39, 41, 2463) + forecast.tempMax + decode(7, 8, 3342)
            );
        }
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Output length is end - start. Each char is the stored short XORed with key, keeping the
        // low 16 bits, and a fresh String is built on every call.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
