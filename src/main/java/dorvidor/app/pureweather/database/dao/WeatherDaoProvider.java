package dorvidor.app.pureweather.database.dao;

/**
 * The name some callers get the city DAO by; its members are CityWeatherDao's.
 */
public class WeatherDaoProvider extends CityWeatherDao {

    private WeatherDaoProvider() {
    }
}
