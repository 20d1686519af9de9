package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

public class FragmentWeatherChangedEvent {
    public final CityWeather cityWeather;

    public FragmentWeatherChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
