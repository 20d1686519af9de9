package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.module.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The quick-settings tile shows the selected city's temperature and opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class WeatherTileServiceTest {

    @Test
    public void theTileShowsTheSelectedCitysTemperatureAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        NotificationServiceTest.select(dao, NotificationServiceTest.storedCity("101020100", "上海", 23));

        WeatherTileService tile = Robolectric.buildService(WeatherTileService.class).create().get();
        tile.onStartListening();
        StandInApp.waitFor(() -> tile.getQsTile().getLabel() != null);
        assertTrue(String.valueOf(tile.getQsTile().getLabel()).contains("23"));

        tile.onClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
