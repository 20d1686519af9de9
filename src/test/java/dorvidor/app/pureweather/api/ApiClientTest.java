package dorvidor.app.pureweather.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The app server's calls through the app's own client, in the booted app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ApiClientTest {

    @Test
    public void aLocatedCitysWeatherArrivesAsTheAppsModel() {
        String locatedId = CityWeather.newInstance("101010100", true).cityId;

        BaseResponse<Weather> response = ApiClient.getWeatherRepository().fetchWeather(locatedId, "app").blockingFirst();

        assertEquals(1, response.code);
        assertNotNull(response.data.realtime.weatherCode);
        assertEquals(7, response.data.forecasts.size());
        String asked = null;
        for (StandInServer.Request request : StandInApp.server.requests()) {
            if (request.path.endsWith("/weather")) {
                asked = request.param("areaId");
            }
        }
        assertEquals("101010100", asked);
    }
}
