package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.ClockMoreWidget;

/**
 * Home-screen widget: clock and weather details.
 */
public class ClockMoreWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return ClockMoreWidget.getInstance();
    }
}
