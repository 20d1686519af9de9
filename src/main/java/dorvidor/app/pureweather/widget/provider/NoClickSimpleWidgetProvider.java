package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.NoClickSimpleWidgetLayout;

/**
 * Home-screen widget: weather.
 */
public class NoClickSimpleWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return NoClickSimpleWidgetLayout.getInstance();
    }
}
