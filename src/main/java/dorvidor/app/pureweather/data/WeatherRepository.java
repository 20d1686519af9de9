package dorvidor.app.pureweather.data;

/**
 * The name some callers use for the weather calls; its members are api.WeatherRepository's.
 */
public class WeatherRepository extends dorvidor.app.pureweather.api.WeatherRepository {

    protected WeatherRepository() {
    }
}
