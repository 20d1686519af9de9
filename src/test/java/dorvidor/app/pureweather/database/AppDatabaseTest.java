package dorvidor.app.pureweather.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import dorvidor.app.pureweather.database.dao.CityWeatherDaoTest;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * A database file of version 2 (the city table is the same) is opened by the app: the migration to
     * version 3 runs, Room's schema check passes and the city row is still there.
     */
    @Test
    public void aVersion2DatabaseKeepsItsRowsAfterTheMigration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CityWeatherDaoTest.clear(AppDatabase.class, "instance");
        CityWeather city = CityWeatherDaoTest.city("101010100", false, "北京", 1000L);
        AppDatabase current = AppDatabase.getInstance(app);
        Completable.fromAction(() -> {
            current.getRoomDao().insert(city).blockingAwait();
            current.getOpenHelper().getWritableDatabase().setVersion(2);
        }).subscribeOn(Schedulers.io()).blockingAwait();
        current.close();
        CityWeatherDaoTest.clear(AppDatabase.class, "instance");

        CityWeather kept = Single.defer(() -> AppDatabase.getInstance(app).getRoomDao().getByCityId(city.cityId))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("北京", kept.name);
        assertEquals(city.weather, kept.weather);
        AppDatabase.getInstance(app).close();
    }
}
