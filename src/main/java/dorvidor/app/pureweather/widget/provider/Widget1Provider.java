package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.Widget1Layout;

/**
 * Home-screen widget: clock and 4-day forecast.
 */
public class Widget1Provider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return Widget1Layout.getInstance();
    }
}
