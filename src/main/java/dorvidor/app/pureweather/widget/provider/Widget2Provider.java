package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.Widget2Layout;

/**
 * Home-screen widget: current weather.
 */
public class Widget2Provider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return Widget2Layout.getInstance();
    }
}
