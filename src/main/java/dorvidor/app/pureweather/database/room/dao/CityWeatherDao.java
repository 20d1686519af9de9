package dorvidor.app.pureweather.database.room.dao;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The Room DAO of the city rows; CityWeatherDaoImpl is its generated body.
 */
public interface CityWeatherDao {

    Completable insert(CityWeather weather);

    Completable delete(CityWeather weather);

    Completable deleteAll();

    Completable clear();

    Completable updateWeather(String cityId, Weather weather);

    Completable updateName(String cityId, String name);

    Completable deleteSelected();

    Single<List<CityWeather>> getAll();

    Single<CityWeather> getLocated();

    Single<CityWeather> getByCityId(String cityId);

    Single<Long> getCreateTime(String cityId);

    CityWeather findByName(String name);

    Observable<List<CityWeather>> observeAll();

    Observable<List<CityWeather>> observeAllOrdered();
}
