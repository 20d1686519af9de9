package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.CityWeatherDaoTest;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;

import java.util.ArrayList;
import java.util.Date;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

/** The ongoing notification shows the selected city's weather and follows the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class NotificationServiceTest {

    private CityWeatherDao dao;

    @Before
    public void setUp() {
        dao = WeatherDaoProvider.getCityWeatherDao();
    }

    /** A stored city with its weather: the temperature now and a week of forecasts. */
    public static CityWeather storedCity(String areaId, String name, int temp) {
        CityWeather city = CityWeatherDaoTest.city(areaId, false, name, System.currentTimeMillis());
        Weather weather = city.weather;
        weather.realtime = new Weather.Realtime();
        weather.realtime.temp = temp;
        weather.realtime.weather = "晴";
        weather.realtime.weatherCode = "d00";
        weather.realtime.aqi = 40;
        weather.realtime.hum = "50%";
        weather.forecasts = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            Forecast forecast = new Forecast();
            forecast.date = DateUtils.format(new Date(System.currentTimeMillis() + day * 86400000L), DateUtils.YEAR_MONTH_DAY);
            forecast.weather = "晴";
            forecast.weatherCode = "d00";
            forecast.tempMin = temp - 5;
            forecast.tempMax = temp + 3;
            weather.forecasts.add(forecast);
        }
        return city;
    }

    /** Stores the city as the selected one and waits until the app has taken it up. */
    public static void select(CityWeatherDao dao, CityWeather city) throws InterruptedException {
        dao.saveCityWeather(city).andThen(dao.setSelected(city)).subscribeOn(Schedulers.io()).blockingAwait();
        StandInApp.waitFor(() -> {
            CityWeather shown = CityWeatherManager.getInstance().getCityWeather();
            return shown != null && city.cityId.equals(shown.cityId);
        });
    }

    private static TextView shown(NotificationService service, int viewId) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View view = notification.contentView.apply(service, new FrameLayout(service));
        return view.findViewById(viewId);
    }

    @Test
    public void theNotificationShowsTheSelectedCitysTemperatureAndFollowsTheSelection() throws Exception {
        select(dao, storedCity("101020100", "上海", 23));
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        assertEquals("上海", shown(service, R.id.tv_city).getText().toString());
        assertTrue(shown(service, R.id.tv_desc).getText().toString().contains("23"));

        select(dao, storedCity("101010100", "北京", -4));
        assertEquals("北京", shown(service, R.id.tv_city).getText().toString());
        assertTrue(shown(service, R.id.tv_desc).getText().toString().contains("-4"));
        controller.destroy();
    }
}
