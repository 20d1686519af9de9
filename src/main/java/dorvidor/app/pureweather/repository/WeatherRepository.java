package dorvidor.app.pureweather.repository;

/**
 * The name some callers use for the weather calls; its members are api.WeatherRepository's.
 */
public class WeatherRepository extends dorvidor.app.pureweather.data.WeatherRepository {

    protected WeatherRepository() {
    }
}
