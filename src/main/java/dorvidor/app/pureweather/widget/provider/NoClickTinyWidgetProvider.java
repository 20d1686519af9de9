package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.NoClickTinyWidgetLayout;

/**
 * Home-screen widget: weather, small.
 */
public class NoClickTinyWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return NoClickTinyWidgetLayout.getInstance();
    }
}
