package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.VerticalClockWidgetLayout;

/**
 * Home-screen widget: vertical clock.
 */
public class VerticalClockWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return VerticalClockWidgetLayout.getInstance();
    }
}
