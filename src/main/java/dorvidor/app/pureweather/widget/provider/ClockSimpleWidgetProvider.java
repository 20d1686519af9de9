package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.ClockSimpleWidgetLayout;

/**
 * Home-screen widget: clock and weather.
 */
public class ClockSimpleWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return ClockSimpleWidgetLayout.getInstance();
    }
}
