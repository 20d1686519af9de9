/*
 * Holds the weather of the city currently shown and pushes it to home-screen widgets and
 * subscribers. refresh queries the DAO provider through the shared scheduler transformer and
 * handleList takes the first row as the current city. When that row differs in city id, weather or
 * display name, all enabled widgets are updated and a SelectedChangedEvent is posted. The
 * cityWeather field is the shared state read by getCityWeather and updateWidgets, and the instance
 * is a lazy singleton.
 */
package dorvidor.app.pureweather.database;


import android.text.TextUtils;

import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.network.transformer.ResponseTransformer;

import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.widget.appwidget.ClockMoreWidget;
import dorvidor.app.pureweather.widget.appwidget.ClockSimpleWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.ClockWeekWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.ClockKyWidget;
import dorvidor.app.pureweather.widget.appwidget.CmStyleWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.NoClickSimpleWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.NoClickTinyWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.VerticalClockWidgetLayout;
import dorvidor.app.pureweather.widget.appwidget.Widget1Layout;
import dorvidor.app.pureweather.widget.appwidget.Widget2Layout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityWeatherManager {

    /**
     * Characters of the single debug message logged by updateWidgets, decoded over all 24 entries
     * with key 2751.
     */
    private static short[] encodedStrings = {(short)2779, (short)2774, (short)2764, (short)2767, (short)2782, (short)2763, (short)2780, (short)2775, (short)2795, (short)2768, (short)2814, (short)2767, (short)2767, (short)2792, (short)2774, (short)2779, (short)2776, (short)2778, (short)2763, (short)2764, (short)2711, (short)2710, (short)2718, (short)2718};
    private CityWeather cityWeather; // 当前正在显示城市的数据

    private CityWeatherManager() {}

    public static CityWeatherManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees exactly one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final CityWeatherManager INSTANCE = new CityWeatherManager();
    }

    public void refresh() {
        // The subscription is not kept, so it cannot be cancelled here. Query failures go to
        // handleError and are dropped, which leaves the previous city and widgets unchanged.
        WeatherDaoProvider.getInstance().queryCityWeathers().compose(ResponseTransformer.applySchedulers()).subscribe(
                list -> handleList(list),
                e -> handleError(e));
    }

    private void handleList(List list) throws Exception {
        // An empty result keeps the previous city and sends neither widget updates nor an event.
        if (list.size() == 0) {
            return;
        }
        // Only the first row counts; further rows are ignored.
        CityWeather newCityWeather = (CityWeather) list.get(0);

        // If a refresh returns the same city with equal weather and the same show name as last
        // time, nothing is updated or posted. TextUtils.equals counts two null ids or names as
        // equal.
        if (cityWeather != null && TextUtils.equals(cityWeather.cityId, newCityWeather.cityId) && cityWeather.weather.equals(newCityWeather.weather) && TextUtils.equals(cityWeather.getShowName(), newCityWeather.getShowName())) {
            return;
        }
        cityWeather = newCityWeather;
        // Widgets are refreshed before the event is posted, so subscribers react after the widgets
        // already show the new city.
        updateWidgets();
        EventBus.getDefault().post(new SelectedChangedEvent(cityWeather));
    }


    private static void handleError(Throwable e) throws Exception {
        // Errors are ignored.
    }

    public CityWeather getCityWeather() {
        return cityWeather;
    }

    public void updateWidgets() {
        // The message is logged on every call, even when the early return below skips all updates
        // because no city has loaded yet.
        DebugLog.logDebug(decode(0, 24, 2751));
        if (cityWeather == null) return;

        // Each of the ten widget singletons is updated only when enabled, always in this fixed
        // order; the method is public so callers can redraw widgets without a data change.
        if (NoClickSimpleWidgetLayout.getInstance().isEnabled()) {
            NoClickSimpleWidgetLayout.getInstance().update(cityWeather);
        }
        if (NoClickTinyWidgetLayout.getInstance().isEnabled()) {
            NoClickTinyWidgetLayout.getInstance().update(cityWeather);
        }
        if (VerticalClockWidgetLayout.getInstance().isEnabled()) {
            VerticalClockWidgetLayout.getInstance().update(cityWeather);
        }
        if (ClockSimpleWidgetLayout.getInstance().isEnabled()) {
            ClockSimpleWidgetLayout.getInstance().update(cityWeather);
        }
        if (ClockWeekWidgetLayout.getInstance().isEnabled()) {
            ClockWeekWidgetLayout.getInstance().update(cityWeather);
        }
        if (CmStyleWidgetLayout.getInstance().isEnabled()) {
            CmStyleWidgetLayout.getInstance().update(cityWeather);
        }
        if (ClockKyWidget.getInstance().isEnabled()) {
            ClockKyWidget.getInstance().update(cityWeather);
        }
        if (ClockMoreWidget.getInstance().isEnabled()) {
            ClockMoreWidget.getInstance().update(cityWeather);
        }
        if (Widget1Layout.getInstance().isEnabled()) {
            Widget1Layout.getInstance().update(cityWeather);
        }
        if (Widget2Layout.getInstance().isEnabled()) {
            Widget2Layout.getInstance().update(cityWeather);
        }
    }

    // Decodes an XOR-encoded string from the given range of the table.
    private static String decode(int start, int end, int key) {
        // Same range-and-key decoding as in the database class: the end index is exclusive, and
        // each entry is XORed with the key, keeping the low 16 bits.
        char[] buf = new char[end-start];
        for (int index=0; index < end-start; index++)
            buf[index] = (char)(encodedStrings[start+index] ^ key);
        return new String(buf);
    }
}
