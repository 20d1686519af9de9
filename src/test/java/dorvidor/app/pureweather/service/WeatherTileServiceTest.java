package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.CityWeatherDaoTest;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.receiver.PushMessageReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-settings tile shows the selected city's temperature and opens the app. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTileServiceTest {

    @Test
    public void theTileShowsTheSelectedCitysTemperatureAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushMessageReceiverTest.setUpWorkManager(app);
        CityWeatherDaoTest.clear(AppDatabase.class, "instance");
        CityWeatherDaoTest.clear(CityWeatherDao.class, "instance");
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        CityWeatherManager.getInstance().refresh();
        NotificationServiceTest.select(dao, NotificationServiceTest.storedCity("101020100", "上海", 23));

        WeatherTileService tile = Robolectric.buildService(WeatherTileService.class).create().get();
        tile.onStartListening();
        for (int i = 0; i < 100 && tile.getQsTile().getLabel() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(tile.getQsTile().getLabel()).contains("23"));

        tile.onClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
