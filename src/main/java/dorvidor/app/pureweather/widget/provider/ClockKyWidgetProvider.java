package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.ClockKyWidget;

/**
 * Home-screen widget: clock, air and humidity.
 */
public class ClockKyWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return ClockKyWidget.getInstance();
    }
}
