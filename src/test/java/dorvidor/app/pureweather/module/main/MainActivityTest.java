package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.support.AppSettings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class MainActivityTest {

    @Test
    public void aLocationFixAddsTheLocatedCityAsTheSelectedPage() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        CityWeather stored = CityWeather.newInstance("101020100", false);
        stored.name = "stored";
        stored.selected = true;
        stored.weather = ApiClient.getWeatherRepository().fetchWeather(stored.cityId, "test").blockingFirst().data;
        dao.saveCityWeather(stored).subscribeOn(Schedulers.io()).blockingAwait();
        AppSettings2.setAutoLocateEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        int before = StandInApp.server.requests().size();
        long launches = AppSettings2.getCounter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        StandInApp.waitFor(() -> pager.getAdapter().getItemCount() == 1);
        // the start-up work: the launch counted, the version check and the remote ad config asked for
        assertEquals(launches + 1, AppSettings2.getCounter());
        StandInApp.waitFor(() -> StandInApp.server.requests().subList(before, StandInApp.server.requests().size()).stream()
                .filter(request -> request.path.endsWith("/app/version") || request.path.endsWith("/app/config")).count() == 2);

        // the device gets a fix in Guangzhou; the location library hands it on as the app asked
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setAccuracy(10);
        StandInApp.waitFor(() -> {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.simulateLocation(fix);
            return pager.getAdapter().getItemCount() == 2;
        });

        dorvidor.app.pureweather.model.locate.Location where = new dorvidor.app.pureweather.model.locate.Location();
        where.setLatLng(new LatLng(23.13, 113.26));
        City city = ApiClient.getWeatherRepository().fetchCityByLocation(where).blockingFirst().data;
        List<CityWeather> rows = dao.getLocated().subscribeOn(Schedulers.io()).blockingGet();
        CityWeather located = rows.get(rows.indexOf(CityWeather.newInstance(city.areaId, true)));
        assertTrue(located.locate && located.selected);
        assertEquals(city.name, located.name);
        StandInApp.waitFor(() -> city.name.contentEquals(((TextView) main.findViewById(com.velrimex.widget.R.id.tv_title)).getText()));
    }
    @Test
    public void tappingTheAlarmLineOpensTheCitysAlarmDetails() throws Exception {
        CityWeather stored = CityWeather.newInstance("101280101", false);
        stored.name = "stored";
        stored.selected = true;
        stored.weather = ApiClient.getWeatherRepository().fetchWeather(stored.cityId, "test").blockingFirst().data;
        Alarm alarm = new Alarm();
        alarm.type = "大风";
        alarm.level = "蓝色";
        stored.weather.alarms = new ArrayList<>(Collections.singletonList(alarm));
        WeatherDaoProvider.getCityWeatherDao().saveCityWeather(stored).subscribeOn(Schedulers.io()).blockingAwait();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        StandInApp.waitFor(() -> pager.findViewById(R.id.flipper_alarm) != null && pager.findViewById(R.id.flipper_alarm).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.flipper_alarm).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        Intent expected = AlarmDetailsActivity.createIntent(main, stored.cityId);
        assertTrue(expected.filterEquals(next));
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), next.getExtras().get(key));
        }
    }
}
