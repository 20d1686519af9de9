package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.ClockWeekWidgetLayout;

/**
 * Home-screen widget: clock and 5-day forecast.
 */
public class ClockWeekWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return ClockWeekWidgetLayout.getInstance();
    }
}
