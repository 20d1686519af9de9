/*
 * Configures a vertical clock widget whose hour and minute views are its clickable ids. It has no
 * tinted views, no alternate tinted views and no broadcast ids. fillViews writes only tv_desc,
 * built from the realtime condition and temperature, so this widget sets no weather icon.
 */
package dorvidor.app.pureweather.widget.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.VerticalClockWidgetProvider;

public class VerticalClockWidgetLayout extends BaseWeatherWidget {

    /**
     * Slice [0,3) separates the condition from the temperature, and slice [3,4) follows the
     * temperature.
     */
    private static short[] encodedChars = {7029, 7029, 7029, 3318};

    private VerticalClockWidgetLayout(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The instance is built once, when getInstance first touches the holder, using
         * App.instance at that moment.
         */
        private static final VerticalClockWidgetLayout INSTANCE = new VerticalClockWidgetLayout(App.instance);
    }

    public static VerticalClockWidgetLayout getInstance() {
        return VerticalClockWidgetLayout.SingletonHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return VerticalClockWidgetProvider.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_vertical_clock;
    }

    @Override
    protected int[] getTextColorViewIds() {
        return new int[]{
                R.id.tc_hour,
                R.id.tc_minute,
                R.id.tv_desc
        };
    }

    @Override
    protected int[] getTintedViewIds() {
        return new int[]{};
    }

    @Override
    protected int[] getAlternateTintedViewIds() {
        return new int[]{};
    }

    @Override
    protected int getBackgroundImageViewId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getClickableViewIds() {
        return new int[]{
                R.id.tc_hour,
                R.id.tc_minute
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
        };
    }

    @Override
    protected void fillViews(RemoteViews rv, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        // cityWeather.weather and weather.realtime are used without null checks, so a null in
        // either throws NullPointerException.
        rv.setTextViewText(R.id.tv_desc, weather.realtime.weather + decode(0, 3, 6997) + weather.realtime.temp + decode(3, 4, 3142));
    }

    @Override
    protected int getRootViewId() {
        return R.id.view_root;
    }

    // 用 key 异或还原 encodedChars 中 [start, end) 区间的字符
    private static String decode(int start, int end, int key) {
        // Returns end - start chars, each being the stored short XORed with key and cut to 16
        // bits.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
