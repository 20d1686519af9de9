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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.support.UserSettings;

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
        UserSettings.setAutoLocateEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        int before = StandInApp.server.requests().size();
        long launches = UserSettings.getCounter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        StandInApp.waitFor(() -> pager.getAdapter().getItemCount() == 1);
        // the start-up work: the launch counted, the version check and the remote ad config asked for
        assertEquals(launches + 1, UserSettings.getCounter());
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
    public void aCityWithAnAlarmFromTheServerOpensItsAlarmDetailsFromItsPage() throws Exception {
        // the server issues an alarm where its weather calls for one, for one of its cities each day
        CityWeather stored = null;
        for (City city : ApiClient.getWeatherRepository().getDefaultCities().blockingFirst().data) {
            Weather weather = ApiClient.getWeatherRepository().fetchWeather(city.areaId, "test").blockingFirst().data;
            if (!weather.alarms.isEmpty()) {
                stored = CityWeather.newInstance(city.areaId, false);
                stored.name = city.name;
                stored.selected = true;
                stored.weather = weather;
            }
        }
        WeatherDaoProvider.getCityWeatherDao().saveCityWeather(stored).subscribeOn(Schedulers.io()).blockingAwait();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        StandInApp.waitFor(() -> pager.findViewById(R.id.flipper_alarm) != null && pager.findViewById(R.id.flipper_alarm).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.flipper_alarm).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), next.getComponent().getClassName());
        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class, next).setup().get();
        RecyclerView alarms = details.findViewById(R.id.rv_alarm);
        StandInApp.waitFor(() -> alarms.getAdapter().getItemCount() == 1);
        alarms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        alarms.layout(0, 0, 1080, 1920);
        View row = alarms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(stored.weather.alarms.get(0).body, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }
}
