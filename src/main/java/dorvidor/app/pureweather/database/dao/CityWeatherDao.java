package dorvidor.app.pureweather.database.dao;

import com.velrimex.app.core.AppHolder;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The city rows under the names the app's callers use, over the Room DAO of the one database.
 * A selected row is the city on show, a located row the city found by location.
 */
public class CityWeatherDao {

    private static CityWeatherDao instance;

    private final dorvidor.app.pureweather.database.room.dao.CityWeatherDao dao;

    protected CityWeatherDao() {
        dao = AppDatabase.getInstance(AppHolder.context).getRoomDao();
    }

    public static synchronized CityWeatherDao getInstance() {
        if (instance == null) {
            instance = new CityWeatherDao();
        }
        return instance;
    }

    public static CityWeatherDao getDao() {
        return getInstance();
    }

    public static CityWeatherDao get() {
        return getInstance();
    }

    public static CityWeatherDao getCityWeatherDao() {
        return getInstance();
    }

    /** Inserts the row, or replaces the row with its cityId. */
    public Completable saveCityWeather(CityWeather cityWeather) {
        return dao.insert(cityWeather);
    }

    public Completable insertOrUpdate(CityWeather cityWeather) {
        return dao.insert(cityWeather);
    }

    public Completable insert(CityWeather cityWeather) {
        return dao.insert(cityWeather);
    }

    public Completable delete(CityWeather cityWeather) {
        return dao.delete(cityWeather);
    }

    public Completable clearSelected() {
        return dao.deleteAll();
    }

    /** Makes this city's row the one selected row, as it is stored. */
    public Completable setSelected(CityWeather cityWeather) {
        return dao.deleteAll().andThen(dao.getByCityId(cityWeather.cityId).flatMapCompletable(row -> {
            row.selected = true;
            return dao.insert(row);
        }));
    }

    public Completable clearLocated() {
        return dao.clear();
    }

    public Completable deleteLocated() {
        return dao.deleteSelected();
    }

    public Completable updateAlias(String cityId, String alias) {
        return dao.updateName(cityId, alias);
    }

    public Completable updateWeather(String cityId, Weather weather) {
        return dao.updateWeather(cityId, weather);
    }

    /** Every row, emitted again after each change. */
    public Observable<List<CityWeather>> getAll() {
        return dao.observeAllOrdered();
    }

    /** Every row once; the located one is among them. */
    public Single<List<CityWeather>> getLocated() {
        return dao.getAll();
    }

    public Observable<List<CityWeather>> loadCityWeatherList() {
        return dao.getAll().toObservable();
    }

    /** Every row once, one by one. */
    public Observable<CityWeather> loadCityWeathers() {
        return dao.getAll().flattenAsObservable(list -> list);
    }

    /** The selected rows, emitted again after each change. */
    public Observable<List<CityWeather>> queryCityWeathers() {
        return dao.observeAll();
    }

    /** The selected row, emitted again after each change. */
    public Observable<CityWeather> observeWeather() {
        return dao.observeAll().filter(list -> !list.isEmpty()).map(list -> list.get(0));
    }

    /** The selected row once. */
    public Observable<CityWeather> queryCityWeather() {
        return dao.getLocated().toObservable();
    }

    public Observable<CityWeather> findByCityId(String cityId) {
        return dao.getByCityId(cityId).toObservable();
    }

    /** The row of this area, added by hand or located; null when there is none. */
    public CityWeather findByAreaId(String areaId) {
        return dao.findByName(areaId);
    }

    /** How many rows were added by hand for this area. */
    public Observable<Long> countByAreaId(String areaId) {
        return dao.getCreateTime(areaId).toObservable();
    }
}
