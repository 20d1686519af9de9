package dorvidor.app.pureweather.widget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.service.NotificationServiceTest;
import dorvidor.app.pureweather.widget.appwidget.BaseWeatherWidget;
import dorvidor.app.pureweather.widget.appwidget.Widget2Layout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Home-screen widgets show the selected city's weather, when placed and when the city changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, shadows = WidgetProviderTest.ShadowWidgetHost.class)
public class WidgetProviderTest {

    /** The launcher's widget host: an update for a provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private CityWeatherDao dao;
    private ShadowAppWidgetManager widgets;
    private Field context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dao = WeatherDaoProvider.getCityWeatherDao();
        // the app's singletons outlive a test: the widget writes through this test's application
        context = BaseWeatherWidget.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(Widget2Layout.getInstance(), app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The widget placed here stays placed in this test's application; the tests after this one start with none. */
    @After
    public void tearDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context.set(Widget2Layout.getInstance(), app.createPackageContext(app.getPackageName(), 0));
    }

    private String text(int widgetId, int viewId) {
        View view = widgets.getViewFor(widgetId);
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    @Test
    public void aPlacedWidgetShowsTheSelectedCityAndFollowsIt() throws Exception {
        NotificationServiceTest.select(dao, NotificationServiceTest.storedCity("101020100", "上海", 23));
        int widgetId = widgets.createWidget(Widget2Provider.class, R.layout.app_widget_2);
        assertEquals("上海", text(widgetId, R.id.tv_city));
        assertTrue(text(widgetId, R.id.tv_temp).contains("23"));

        NotificationServiceTest.select(dao, NotificationServiceTest.storedCity("101010100", "北京", -4));
        assertEquals("北京", text(widgetId, R.id.tv_city));
        assertTrue(text(widgetId, R.id.tv_temp).contains("-4"));
    }
}
