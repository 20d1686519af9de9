package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrodor.core.ZenroDorClient;
import com.zenrodor.core.ZenroDorPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.CityWeatherDaoTest;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.UserSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cities and their push switches reach the app server under the push platform's register id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PushRegistrarTest {

    @Test
    public void theCitiesGoToTheAppServerUnderThePushRegisterId() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        CityWeather beijing = CityWeatherDaoTest.city("101010100", false, "北京", 1000L);
        CityWeather shanghai = CityWeatherDaoTest.city("101020100", false, "上海", 2000L);
        dao.saveCityWeather(beijing).andThen(dao.saveCityWeather(shanghai)).andThen(dao.setSelected(shanghai))
                .subscribeOn(Schedulers.io()).blockingAwait();
        UserSettings.setEveningWeatherEnabled(false);

        PushRegistrar.register(null, null);
        AtomicReference<ZenroDorPlatform> platform = new AtomicReference<>();
        ZenroDorClient.getInstance().getRegisterId(App.instance, platform::set);
        StandInApp.waitFor(() -> platform.get() != null
                && StandInApp.appServer.cityRegistrations().containsKey(platform.get().getRegId()));

        JsonObject body = StandInApp.appServer.cityRegistrations().get(platform.get().getRegId());
        Map<String, JsonObject> cities = new HashMap<>();
        for (JsonElement city : body.getAsJsonArray("cities")) {
            cities.put(city.getAsJsonObject().get("areaId").getAsString(), city.getAsJsonObject());
        }
        assertEquals(2, cities.size());
        assertTrue(cities.get("101020100").get("morningPush").getAsBoolean());
        assertFalse(cities.get("101020100").get("eveningPush").getAsBoolean());
        assertFalse(cities.get("101010100").get("morningPush").getAsBoolean());
        assertTrue(cities.get("101010100").get("alarmPush").getAsBoolean());
        // the settings outlive a test in the sandbox
        UserSettings.setEveningWeatherEnabled(true);
    }
}
