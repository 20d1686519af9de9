package dorvidor.app.pureweather.module.search;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * 城市搜索
 */
public interface SearchContract {

    interface View extends BaseContract.View {

        void onSearchResult(String text, List<City> data);

        void showCities(List<City> data);

        void onCityAdded(CityWeather cityWeather);
    }

    interface Presenter extends BaseContract.Presenter {

        void search(String text);

        void loadDefaultCities();

        void loadCitiesNearby(Location location);

        void addCity(City city);
    }
}
