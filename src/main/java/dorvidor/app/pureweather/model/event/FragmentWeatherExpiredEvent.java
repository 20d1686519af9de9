package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public class FragmentWeatherExpiredEvent {
    public final CityWeather cityWeather;

    public FragmentWeatherExpiredEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
