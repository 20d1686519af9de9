package dorvidor.app.pureweather.api;

import com.velrimex.app.network.RetrofitFactory;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.transformer.ResponseTransformer;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.remote.RemoteServiceImpl;

import java.util.List;

import io.reactivex.Observable;

/**
 * The app server's weather and city calls, under the names the app's callers use.
 */
public class WeatherRepository {

    protected WeatherRepository() {
    }

    /** The weather of an area; a located city's id is sent as the area's own id. */
    public Observable<BaseResponse<Weather>> fetchWeather(String cityId, String source) {
        return RetrofitFactory.create(WeatherApi.class)
                .getWeather(CityWeather.extractRealId(cityId), source)
                .compose(ResponseTransformer.create());
    }

    public Observable<BaseResponse<Weather>> getWeather(String cityId, String source) {
        return fetchWeather(cityId, source);
    }

    /** The city a position lies in. */
    public Observable<BaseResponse<City>> fetchCityByLocation(Location location) {
        return RetrofitFactory.create(WeatherApi.class)
                .getCityByLocation(location.getLatLng().lat, location.getLatLng().lng)
                .compose(ResponseTransformer.create());
    }

    public Observable<BaseResponse<City>> locateCity(Location location) {
        return fetchCityByLocation(location);
    }

    public Observable<BaseResponse<City>> getLocatedCity(Location location) {
        return fetchCityByLocation(location);
    }

    /** Cities whose name or pinyin holds the text. */
    public Observable<BaseResponse<List<City>>> searchCities(String text) {
        return RetrofitFactory.create(WeatherApi.class)
                .searchCities(text)
                .compose(ResponseTransformer.create());
    }

    /** The cities offered before anything is searched. */
    public Observable<BaseResponse<List<City>>> getDefaultCities() {
        return RetrofitFactory.create(WeatherApi.class)
                .getDefaultCities()
                .compose(ResponseTransformer.create());
    }

    public Observable<BaseResponse<DonateConfig>> getDonateService() {
        return RemoteServiceImpl.getInstance().fetchDonateConfig();
    }

    public Observable<BaseResponse<LatestVersionInfo>> getVersionService() {
        return RemoteServiceImpl.getInstance().getLatestVersion();
    }
}
