package dorvidor.app.pureweather.module;

import static dorvidor.app.pureweather.StandInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.search.SearchActivity;

import java.time.Duration;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city search adds a city that the city list then shows, and lists the located city first; the city list
 * deletes one, names one and selects one; an empty list asks to locate (and adds the city found) or to search;
 * its ad area goes when the ad fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class CityScreensTest {

    /** ButterKnife's click debouncing lets the next click through once the main looper runs. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSearchedCityIsAddedAndShownInTheCityList() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter().getItemCount() > 1);

        ((TextView) search.findViewById(R.id.search_bar)).setText("hangzhou");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        View found = row(results, 0);
        assertEquals("杭州", text(found, R.id.tv_city));

        found.performClick();
        waitFor(search::isFinishing);

        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class).setup().get();
        RecyclerView cities = cityList.findViewById(R.id.rv_cities);
        waitFor(() -> cities.getAdapter().getItemCount() == 1);
        assertEquals("杭州", text(row(cities, 0), R.id.tv_name));
    }

    private static CityWeather city(String areaId, String name, long time) {
        CityWeather city = CityWeather.newInstance(areaId, false);
        city.name = name;
        city.createTime = time;
        city.weather = new Weather();
        city.weather.realtime = new Weather.Realtime();
        city.weather.realtime.temp = 20;
        city.weather.realtime.weatherCode = "d00";
        return city;
    }

    /** The city list of two stored cities, shown. */
    private static CityListActivity listOfTwo() throws Exception {
        WeatherDaoProvider.getCityWeatherDao().insert(city("101010100", "北京", 1000L))
                .andThen(WeatherDaoProvider.getCityWeatherDao().insert(city("101020100", "上海", 2000L)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class).setup().get();
        RecyclerView cities = cityList.findViewById(R.id.rv_cities);
        waitFor(() -> cities.getAdapter().getItemCount() == 2);
        return cityList;
    }

    @Test
    public void aCityIsDeletedFromTheList() throws Exception {
        CityListActivity cityList = listOfTwo();
        RecyclerView cities = cityList.findViewById(R.id.rv_cities);

        // edit mode, then the delete cover of the second row, then the dialog's confirmation
        cityList.findViewById(com.velrimex.widget.R.id.iv_right).performClick();
        String deleted = text(row(cities, 1), R.id.tv_name);
        row(cities, 1).findViewById(R.id.view_delete_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();

        // the row leaves the list at once, the database's row once the delete completes
        waitFor(() -> cities.getAdapter().getItemCount() == 1
                && WeatherDaoProvider.getCityWeatherDao().loadCityWeatherList().subscribeOn(Schedulers.io()).blockingFirst().size() == 1);
        String kept = text(row(cities, 0), R.id.tv_name);
        assertEquals(deleted.equals("北京") ? "上海" : "北京", kept);
    }

    @Test
    public void anEmptyCityListAsksToLocateOrToSearch() throws Exception {
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_negative).performClick();
        Intent next = shadowOf(cityList).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyCityListAddsTheCityFoundByLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        // the device gets a fix in Hangzhou
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAccuracy(10);
        waitFor(() -> {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.simulateLocation(fix);
            return cityList.isFinishing();
        });

        List<CityWeather> rows = WeatherDaoProvider.getCityWeatherDao().loadCityWeatherList().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(1, rows.size());
        assertEquals("杭州", rows.get(0).name);
        assertTrue(rows.get(0).selected);
    }

    @Test
    public void aCityGetsAnAliasAndATappedCityBecomesTheSelectedOne() throws Exception {
        CityListActivity cityList = listOfTwo();
        RecyclerView cities = cityList.findViewById(R.id.rv_cities);

        String named = text(row(cities, 0), R.id.tv_name);
        row(cities, 0).findViewById(R.id.iv_more).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.et_content)).setText("家");
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        assertEquals("家", text(row(cities, 0), R.id.tv_alias));
        waitFor(() -> stored(named).alias != null);
        assertEquals("家", stored(named).alias);

        row(cities, 1).performClick();
        waitFor(cityList::isFinishing);
        assertTrue(stored(text(row(cities, 1), R.id.tv_name)).selected);
        assertFalse(stored(named).selected);
    }

    @Test
    public void theSearchListsTheCityFoundByLocationFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search);

        // the device gets a fix in Chengdu
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.57);
        fix.setLongitude(104.07);
        fix.setAccuracy(10);
        waitFor(() -> {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.simulateLocation(fix);
            return results.getAdapter().getItemCount() > 0;
        });
        View first = row(results, 0);
        assertEquals("成都", text(first, R.id.tv_city));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_nearby).getVisibility());
        assertEquals(View.GONE, row(results, 1).findViewById(R.id.tv_nearby).getVisibility());
    }

    @Test
    public void theAdAreaIsGoneAfterTheAdFailsToLoad() {
        // no ad network answers here, so the list's ad fails
        CityListActivity cityList = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, cityList.findViewById(R.id.view_ad).getVisibility());
    }

    private static CityWeather stored(String name) {
        for (CityWeather row : WeatherDaoProvider.getCityWeatherDao().loadCityWeatherList().subscribeOn(Schedulers.io()).blockingFirst()) {
            if (row.name.equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }
}
