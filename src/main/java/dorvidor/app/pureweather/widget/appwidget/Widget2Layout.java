/*
 * Configures a widget showing the current temperature, city, an air-quality summary and the last
 * update time. The location icon is its only tinted view, and it has no click ids. fillViews
 * formats the AQI line with String.format and prefixes the update time, taken from
 * weather.updateTimeStamp, with fixed text from encodedChars.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.model.AqiLevel;
import dorvidor.app.pureweather.widget.provider.Widget2Provider;

import java.util.Date;

public class Widget2Layout extends BaseWeatherWidget {

    /**
     * Slice [0,11) is the format pattern for the AQI line, and slice [11,15) prefixes the update
     * time.
     */
    private static short[] encodedChars = {3210, 3226, 3202, 3307, 3310, 3256, 3307, 3299, 3310, 3247, 3298, 27963, 28287, 17729,
            3055};

    private Widget2Layout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The holder builds the instance on the first getInstance call, reading App.instance at
         * that point.
         */
        private static final Widget2Layout INSTANCE = new Widget2Layout(App.instance);
    }

    public static Widget2Layout getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return Widget2Provider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_2;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tv_temp,
                R.id.tv_degree,
                R.id.tv_city,
                R.id.tv_aqi,
                R.id.tv_update_time
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{R.id.iv_location};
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
                // 小部件没有主要点击区域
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
        // Appending an empty string turns the temperature into text with no unit suffix; tv_degree
        // is listed for text colour but is not written here.
        rv.setTextViewText(R.id.tv_temp, weather.realtime.temp + "");
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // The pattern receives two arguments in order: the quality string, then the raw aqi value.
        // A specifier whose type does not fit its argument throws
        // IllegalFormatConversionException, and extra arguments are ignored.
        String aqiText = String.format(decode(0, 11, 3275), getContext().getString(aqiLevel.getQualityResId()), weather.realtime.aqi);
        rv.setTextViewText(R.id.tv_aqi, aqiText);
        // new Date treats updateTimeStamp as milliseconds since the epoch, and the result is
        // formatted with the HOUR_MINUTE pattern after the fixed prefix.
        rv.setTextViewText(R.id.tv_update_time, decode(11, 15, 3023) + DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.HOUR_MINUTE));
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Returns end - start chars, each the stored short XORed with key and kept to its low 16
        // bits.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
