package dorvidor.app.pureweather.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The city rows through the app's DAO facade, in the booted app, whose CityWeatherManager watches the selected city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class CityWeatherDaoTest {

    private final List<CityWeather> posted = new CopyOnWriteArrayList<>();
    private CityWeatherDao dao;

    @Before
    public void setUp() {
        dao = WeatherDaoProvider.getCityWeatherDao();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSelectedChanged(SelectedChangedEvent event) {
        posted.add(event.cityWeather);
    }

    private boolean lastPosted(CityWeather city) {
        return !posted.isEmpty() && posted.get(posted.size() - 1).cityId.equals(city.cityId)
                && posted.get(posted.size() - 1).weather.equals(city.weather);
    }

    public static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static CityWeather city(String areaId, boolean locate, String name, long time) {
        CityWeather city = CityWeather.newInstance(areaId, locate);
        city.name = name;
        city.createTime = time;
        city.weather = new Weather();
        city.weather.updateTimeStamp = time;
        return city;
    }

    @Test
    public void citiesAreSavedSelectedAndUpdatedAndTheSelectedOneIsPosted() throws Exception {
        CityWeather beijing = city("101010100", false, "北京", 1000L);
        CityWeather shanghai = city("101020100", false, "上海", 2000L);

        dao.saveCityWeather(beijing).andThen(dao.insertOrUpdate(shanghai)).andThen(dao.setSelected(shanghai))
                .subscribeOn(Schedulers.io()).blockingAwait();
        StandInApp.waitFor(() -> lastPosted(shanghai));

        Weather newer = new Weather();
        newer.updateTimeStamp = 3000L;
        dao.updateAlias(shanghai.cityId, "家").andThen(dao.updateWeather(beijing.cityId, newer))
                .andThen(dao.setSelected(beijing)).subscribeOn(Schedulers.io()).blockingAwait();
        beijing.weather = newer;
        StandInApp.waitFor(() -> lastPosted(beijing));
        assertEquals(beijing.cityId, CityWeatherManager.getInstance().getCityWeather().cityId);

        List<CityWeather> all = dao.getAll().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(2, all.size());
        for (CityWeather row : all) {
            if (row.cityId.equals(shanghai.cityId)) {
                assertEquals("家", row.getShowName());
                assertFalse(row.selected);
            } else {
                assertTrue(row.selected);
            }
        }
        assertEquals(Long.valueOf(1), dao.countByAreaId("101020100").subscribeOn(Schedulers.io()).blockingFirst());
    }

    @Test
    public void theLocatedCityIsFoundByItsAreaAndRemoved() {
        CityWeather located = city("101280101", true, "广州", 1000L);
        dao.saveCityWeather(located).andThen(dao.saveCityWeather(city("101010100", false, "北京", 2000L)))
                .subscribeOn(Schedulers.io()).blockingAwait();

        CityWeather found = Single.fromCallable(() -> dao.findByAreaId("101280101")).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(located.cityId, found.cityId);
        assertTrue(found.locate);
        // a hand-added row of the same area isn't counted as the located one
        assertEquals(Long.valueOf(0), dao.countByAreaId("101280101").subscribeOn(Schedulers.io()).blockingFirst());

        dao.deleteLocated().subscribeOn(Schedulers.io()).blockingAwait();
        List<CityWeather> left = dao.getLocated().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, left.size());
        assertEquals("101010100", left.get(0).cityId);
        assertNull(Maybe.fromCallable(() -> dao.findByAreaId("101280101")).subscribeOn(Schedulers.io()).blockingGet());
    }
}
