package dorvidor.app.pureweather.widget.provider;

import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.CmStyleWidgetLayout;

/**
 * Home-screen widget: clock, weather and air.
 */
public class CmStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    protected BaseWeatherWidget getWidget() {
        return CmStyleWidgetLayout.getInstance();
    }
}
