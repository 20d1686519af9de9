package dorvidor.app.pureweather.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrimex.app.core.AppHolder;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityWeatherDaoTest {

    private CityWeatherDao dao;

    @Before
    public void setUp() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication());
        // the app's singletons outlive a test; each test gets its own database
        clear(AppDatabase.class, "instance");
        clear(CityWeatherDao.class, "instance");
        dao = WeatherDaoProvider.getCityWeatherDao();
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
    public void citiesAreSavedSelectedAndUpdated() throws InterruptedException {
        CityWeather beijing = city("101010100", false, "北京", 1000L);
        CityWeather shanghai = city("101020100", false, "上海", 2000L);
        TestObserver<CityWeather> selected = dao.observeWeather().subscribeOn(Schedulers.io()).test();

        dao.saveCityWeather(beijing).andThen(dao.insertOrUpdate(shanghai)).andThen(dao.setSelected(shanghai))
                .subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(shanghai.cityId, awaitLast(selected, shanghai.cityId));

        Weather newer = new Weather();
        newer.updateTimeStamp = 3000L;
        dao.updateAlias(shanghai.cityId, "家").andThen(dao.updateWeather(beijing.cityId, newer))
                .andThen(dao.setSelected(beijing)).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(beijing.cityId, awaitLast(selected, beijing.cityId));

        List<CityWeather> all = dao.getAll().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(2, all.size());
        for (CityWeather row : all) {
            if (row.cityId.equals(shanghai.cityId)) {
                assertEquals("家", row.getShowName());
                assertFalse(row.selected);
            } else {
                assertEquals(newer, row.weather);
                assertTrue(row.selected);
            }
        }
        assertEquals(Long.valueOf(1), dao.countByAreaId("101020100").subscribeOn(Schedulers.io()).blockingFirst());
        selected.dispose();
    }

    /** The selected city the stream emitted last, once it is the expected one or 5 s have passed. */
    private static String awaitLast(TestObserver<CityWeather> selected, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String last = null;
        while (System.currentTimeMillis() < end && !expected.equals(last)) {
            List<CityWeather> values = selected.values();
            last = values.isEmpty() ? null : values.get(values.size() - 1).cityId;
            Thread.sleep(10);
        }
        return last;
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
