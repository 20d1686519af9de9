package dorvidor.app.pureweather.support.ad;

/**
 * Where an ad shows: the splash screen, a city's weather page or the city list.
 */
public enum AdType {
    SPLASH, WEATHER, CITY_LIST
}
