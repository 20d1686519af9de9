/*
 * Serves the search screen: it fetches search results and the nearby-plus-default city list from
 * the weather repository, and adds a chosen city to the local database. search sends non-empty
 * text to the repository and returns that text with the results; empty text falls back to
 * loadCitiesNearby with the last location seen. addCity counts stored rows for the city's area and
 * fails if there is one. Otherwise it fetches the weather, saves the city as selected inside a
 * database transaction, posts a CityAddedEvent and tells the view. Each request subscribes an
 * ErrorObserver.
 */
package dorvidor.app.pureweather.module.search;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

public class SearchPresenterImpl extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    private WeatherRepository cityRepository = ApiClient.getRepository();
    private CityWeatherDao cityDao = WeatherDaoProvider.getCityWeatherDao();
    /**
     * Holds the last value passed to loadCitiesNearby. loadDefaultCities resets it to null, so a
     * later empty search shows only the default cities.
     */
    private Location location;

    public SearchPresenterImpl(SearchContract.View view) {
        super(view);
    }

    @Override
    public void search(String text) {
        // 没有关键字的时候，展示定位的城市/默认城市
        if (TextUtils.isEmpty(text)) {
            loadCitiesNearby(location);
            return;
        }
        cityRepository.searchCities(text)
                .compose(com.velrimex.app.network.transformer.ResponseTransformer.applySchedulers())
                .subscribe(new com.velrimex.app.network.e.ErrorObserver<BaseResponse<List<City>>>(this) {

                    @Override
                    public void showLoading() {
                        SearchPresenterImpl.this.getView().showLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<City>> response) {
                        // The query text travels with the data so the view can drop replies to
                        // queries the user has already moved past.
                        SearchPresenterImpl.this.getView().onSearchResult(text, response.data);
                    }

                    @Override
                    public void hideLoading() {
                        SearchPresenterImpl.this.getView().hideLoading();
                    }
                });
    }

    @Override
    public void loadDefaultCities() {
        loadCitiesNearby(null);
    }

    @Override
    public void loadCitiesNearby(Location location) {
        this.location = location;
        boolean locatedSuccess = location != null;

        // zip waits for one item from each source and combines them with mergeLocatedCity, and an
        // error from either source fails the whole request. Without a location, a placeholder
        // response stands in so the default cities still arrive.
        Observable.zip(locatedSuccess ?
                        cityRepository.getLocatedCity(location) :
                        Observable.just(new BaseResponse()),
                cityRepository.getDefaultCities(), SearchPresenterImpl::mergeLocatedCity)
                .compose(com.velrimex.app.network.transformer.ResponseTransformer.applySchedulers())
                .subscribe(new com.velrimex.app.network.e.ErrorObserver<BaseResponse<List<City>>>(this) {
                    @Override
                    public void showLoading() {
                        SearchPresenterImpl.this.getView().showLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<City>> response) {
                        SearchPresenterImpl.this.getView().showCities(response.data);
                    }

                    @Override
                    public void hideLoading() {
                        SearchPresenterImpl.this.getView().hideLoading();
                    }
                });
    }

    /**
     * Changes and returns the default-city response: a located city is flagged isLocate and placed
     * at index 0, so defaults [A, B] with located C become [C, A, B]. If the located data is null,
     * nothing is added; a null default list with a located city throws NullPointerException.
     */
    private static BaseResponse<List<City>> mergeLocatedCity(BaseResponse cityBaseResponse, BaseResponse data) throws Exception {
        if (cityBaseResponse.data != null) {
            ((City) cityBaseResponse.data).isLocate = true;
            ((List) data.data).add(0, cityBaseResponse.data);
        }
        return data;
    }

    @Override
    public void addCity(City city) {
        CityWeather cityWeather = CityWeather.newInstance(city.areaId, false);
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city;
        cityWeather.province = city.province;
        // city.position must be non-null here, or this throws NullPointerException before any
        // request starts.
        cityWeather.lat = city.position.lat;
        cityWeather.lng = city.position.lng;

        // The steps run in order: count the rows for the area, fetch the weather only when the
        // count is zero, store it in doOnNext, then notify in onSuccess. An error at any step
        // skips the rest.
        cityDao.countByAreaId(city.areaId)
                .flatMap((Function) ((Function<Long, ObservableSource>) value -> fetchWeatherForCity(city, value)))
                .doOnNext((Consumer<BaseResponse>) response -> saveCityWeather(cityWeather, response))
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(new ErrorObserver<BaseResponse<Weather>>(this, getView()) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CityAddedEvent());
                        SearchPresenterImpl.this.getView().onCityAdded(cityWeather);
                    }
                });
    }

    private ObservableSource fetchWeatherForCity(City city, Long value) throws Exception {
        // A non-zero count means the area is already stored, so this throws and the chain ends in
        // ErrorObserver with the decoded message. The Long is unboxed, so a null count would throw
        // NullPointerException.
        if (value != 0) {
            throw new com.velrimex.app.core.exception.AppException(decode(6,20,5384));
        }
        return cityRepository.getWeather(city.areaId, decode(0,6,6299));
    }

    private void saveCityWeather(CityWeather cityWeather, BaseResponse response) throws Exception {
        // This is the same object later passed to onCityAdded, so the view receives it with
        // selected and weather already filled in.
        cityWeather.selected = true;
        cityWeather.weather = (Weather) response.data;
        // fromRunnable runs the runnable when subscribed, here at once on the thread running
        // doOnNext, so the save starts before onSuccess.
        io.reactivex.Completable.fromRunnable(() -> saveInTransaction(cityWeather))
                .subscribe();
    }

    private void saveInTransaction(final CityWeather cityWeather) {
        AppDatabase.getInstance(App.instance)
                .runInTransaction(() -> insertCityWeather(cityWeather));
    }

    private void insertCityWeather(CityWeather cityWeather) {
        // andThen subscribes to the insert only after clearSelected completes, so the two never
        // overlap.
        cityDao.clearSelected().andThen(cityDao.insert(cityWeather)).subscribe();
    }

    /**
     * decode(0, 6, ...) and decode(6, 20, ...) split the 20 values between them. Each value is
     * XORed with the key as an int and cut to a char, so a negative short such as -1 XORed with 0
     * gives 0xFFFF.
     */
    private static short[] encodedStrings = {6376, 6398, 6394, 6377, 6392, 6387, 18682, 30963, 18344, -25905, -24851, 17094, 19210, -5628, -24833, 18423, -31547, 19461, 30963, 18344};
    // Decodes the range [start, end) of encodedStrings, XORed with key.
    private static String decode(int start, int end, int key) {
        // end - start chars, each XORed with key. If end < start the array size is negative and
        // this throws.
        char[] s = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            s[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(s);
    };
}
