package dorvidor.app.pureweather.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;

/**
 * A home-screen widget: when the launcher asks for an update, its layout is filled with the
 * selected city's weather. Before the first refresh there is none, and CityWeatherManager fills it
 * once the refresh is done.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    protected abstract BaseWeatherWidget getWidget();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        CityWeather cityWeather = CityWeatherManager.getInstance().getCityWeather();
        if (cityWeather != null) {
            getWidget().update(cityWeather);
        }
    }
}
