/*
 * Holds the city list and edit mode for CityListActivity, and keeps both in sync with the
 * CityWeatherDao. loadCities replaces the list's contents from the database, then either shows the
 * edit button or asks the view for the location dialog. Deleting removes the item from memory at
 * once and from the database in the background, and selecting clears the stored selected flag
 * before saving the chosen city. Adding by location resolves the city, fetches its weather, stores
 * it as the selected city, and posts a CityAddedEvent. onMessageEvent, an EventBus subscriber,
 * reloads the list when that event arrives.
 */
package dorvidor.app.pureweather.module;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.worker.PushRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityListPresenterImpl extends BasePresenter<CityListContract.View> implements CityListContract.Presenter
{

    /**
     * Slice 0–11 is the second argument of the weather request, and slice 11–17 is the prefix of
     * the debug log line.
     */
    private static short[] CODES = {498, 509, 486, 487, 480, 472, 507, 503, 501, 480, 497, -31010, 22778, 24659, 28920,
            5869, 5879};

    // 城市列表数据集
    private List<CityWeather> cities = new ArrayList<>();

    /**
     * Flipped by toggleEditMode, reset by exitEditMode, and read by the adapter every time a row
     * is bound.
     */
    private boolean editMode;
    private boolean firstLoad = true;

    /**
     * Both collaborators are fetched once, when the presenter is constructed.
     */
    private CityWeatherDao cityDao = WeatherDaoProvider.getCityWeatherDao();
    private WeatherRepository weatherRepo = ApiClient.getWeatherRepository();

    public CityListPresenterImpl(CityListContract.View view) {
        super(view);
    }

    /**
     * 获取数据集
     *
     * @return 城市列表
     */
    @Override
    public List<CityWeather> getCities() {
        return cities;
    }

    /**
     * 加载城市列表
     */
    @Override
    public void loadCities(final boolean showEffect, boolean byUserAction)
    {

        if(!byUserAction) {
            // 不是用户主动操作的话，需要更新天气
            PushRegistrar.register(this, null);
        }

        // Reads every stored city and applies the shared scheduler transformer before delivering
        // the result.
        cityDao.getAll()
                .compose(ResponseTransformer.applySchedulers())
                .subscribe((Consumer<List>) cityWeathers -> {
                    // Clearing and refilling keeps the same list instance that the activity's
                    // adapter was built with. Assigning a new list would leave the adapter showing
                    // stale data.
                    cities.clear();
                    cities.addAll(cityWeathers);
                    // Only the selected cities are logged.
                    for (CityWeather cityWeather : (List<CityWeather>) cityWeathers) {
                        if (cityWeather.selected) {
                            DebugLog.logDebug(ATS(11, 17, 5847) + cityWeather.getShowName(false));
                        }
                    }
                    // An empty list hides the edit button and asks the user to locate or search
                    // for a city.
                    if (cities.isEmpty()) {
                        getView().hideRightButton();
                        getView().showLocatePermissionDialog();
                    } else {
                        getView().showRightButton();
                    }
                    // Redraws after the button has been decided. showEffect chooses whether the
                    // layout animation plays.
                    getView().refreshAll(showEffect);
                });
    }

    /**
     * 切换Item编辑模式
     */
    @Override
    public void toggleEditMode() {
        // The right button is hidden after every toggle. exitEditMode is the path that shows it
        // again.
        editMode = !editMode;
        getView().refreshItems();
        getView().hideRightButton();
    }

    /**
     * 退出Activity判断：当处于编辑模式时，退出编辑模式，默认退出Activity
     */
    @Override
    public void onBackPressed() {
        // With no cities, back does nothing, so the screen cannot be left without a city.
        if(cities.isEmpty()) {
            return;
        }
        // In edit mode, back leaves edit mode instead of closing the screen.
        if(editMode)
            exitEditMode();
        else
            getView().backPressed();
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Rebinds all rows so the delete controls disappear, then shows the edit button only if
        // there are cities left.
        editMode = false;
        getView().refreshItems();
        if(cities.isEmpty()){
            getView().hideRightButton();
        } else {
            getView().showRightButton();
        }
    }

    /**
     * 是否处于编辑模式
     *
     * @return 是否处于编辑模式
     */
    @Override
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 删除指定 index 的城市
     *
     * @param index 索引
     */
    @Override
    public void deleteCity(int index) {
        // The last remaining city is never deleted. With one city, the view shows a toast and
        // nothing changes.
        if(cities.size() == 1) {
            getView().showDeleteFailed();
            return;
        }
        // Read before removal, because the item is gone from the list afterwards.
        final boolean selectNext = cities.get(index).selected;
        // The item leaves the in-memory list immediately, while the database delete runs in the
        // background. The view is notified only after the delete completes.
        cityDao.delete(cities.remove(index))
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(() -> {
                    // Cities are registered again, the row is removed from the view, and a new
                    // selection may follow.
                    PushRegistrar.register(this, null);
                    getView().onItemRemoved(index);
                    if(cities.isEmpty())
                        exitEditMode();
                    // 删除的是当前选中的城市时，改为选中最后一个城市
                    if(selectNext) {
                        // The last remaining city becomes selected, and the screen stays open. For
                        // example, with 3 cities and the selected one at index 0 deleted, 2 remain
                        // and index 1 is selected.
                        selectCity(cities.size() - 1, false);
                    }
                });
    }

    /**
     * 城市Item点击
     *
     * @param position 点击位置
     */
    @Override
    public void onCityClick(int position) {
        // A click always closes the screen, either right away if the city is already selected or
        // after the new selection is saved.
        selectCity(position, true);
    }

    /**
     * 根据定位添加
     *
     * @param location 定位结果
     */
    @Override
    public void addCityByLocation(Location location) {
        // The chain runs locateCity, then fetchCityWeather, then insertCityWeather as a side
        // effect, then the schedulers, and ends in an ErrorObserver. On success it posts
        // CityAddedEvent and closes the screen after 350 ms.
        weatherRepo.locateCity(location)
                .flatMap((Function<BaseResponse<City>, ObservableSource<CityWeather>>) response -> fetchCityWeather(response))
                .doOnNext((Consumer<CityWeather>) cityWeather -> insertCityWeather(cityWeather))
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(new ErrorObserver<CityWeather>(this, getView()) {
                    @Override
                    public void onSuccess(CityWeather cityWeather) {
                        EventBus.getDefault().post(new CityAddedEvent());
                        CityListPresenterImpl.this.getView().finishDelayed(350L);
                    }
                });
    }

    /**
     * 获取当前城市天气
     */
    private ObservableSource fetchCityWeather(BaseResponse<City> response) throws Exception {

        final City city = response.data;

        // zip pairs the resolved city with its weather response. Observable.just(city) emits once,
        // so the result is a single CityWeather.
        return Observable.zip(Observable.just(city), weatherRepo.getWeather(city.areaId, ATS(0, 11, 404)), (resolvedCity, weatherResponse) -> {
            // newInstance takes the area id and the current auto-locate setting.
            CityWeather cityWeather = CityWeather.newInstance(resolvedCity.areaId, UserSettings.isAutoLocateEnabled());
            cityWeather.createTime = System.currentTimeMillis();
            cityWeather.name = resolvedCity.name;
            cityWeather.pinyin = resolvedCity.pinyin;
            cityWeather.city = resolvedCity.city;
            cityWeather.province = resolvedCity.province;
            // Uses the outer city, the same object that was passed to Observable.just.
            cityWeather.lat = city.position.lat;
            cityWeather.lng = city.position.lng;
            // The new city is marked selected. insertCityWeather clears the stored selection
            // before saving it, so this row is the one left selected.
            cityWeather.selected = true;
            cityWeather.weather = weatherResponse.data;
            return cityWeather;
        });
    }

    /**
     * 保存城市天气
     */
    private void insertCityWeather(CityWeather cityWeather) throws Exception {
        // andThen makes clearSelected finish before insertOrUpdate starts, and both run inside one
        // Room transaction.
        Completable.fromRunnable((Runnable) () -> {
            AppDatabase.getInstance(App.instance)
                    .runInTransaction(() -> {
                        cityDao.clearSelected()
                                .andThen(cityDao.insertOrUpdate(cityWeather))
                                .subscribe();
                    });
        }).subscribe();
    }

    /**
     * 更新城市别名
     *
     * @param cityWeather 城市
     * @param alias       别名
     */
    @Override
    public void updateAlias(CityWeather cityWeather, String alias) {
        // The database update runs in the background. The in-memory alias and the redraw follow at
        // once, without waiting for it.
        cityDao.updateAlias(cityWeather.cityId, alias)
                .compose(ResponseTransformer.applySchedulers())
                .subscribe();
        cityWeather.alias = alias;
        getView().refreshAll(false);
    }

    /**
     * A city that is already selected causes no database write, and the screen only closes if
     * finish is true. Otherwise the stored selection is cleared, this city is saved as selected,
     * and the screen closes once that completes.
     */
    private void selectCity(int position, boolean finish) {
        CityWeather clickedItem = cities.get(position);
        if (clickedItem.selected) {
            if (finish)
                getView().finish();
            return;
        }
        clickedItem.selected = true;
        cityDao.clearSelected()
                .andThen(cityDao.insertOrUpdate(clickedItem))
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(() -> {
                    if (finish)
                        getView().finish();
                });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where the view methods are called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityAddedEvent event) {
        // byUserAction is false, so this reload also registers the cities again (PushRegistrar).
        loadCities(true, false);
    }

    // 按位异或还原内置字符串
    private static String ATS(int start, int end, int key){
        // Returns end - start characters. For example, ATS(11, 17, key) returns 6 characters from
        // CODES[11] to CODES[16].
        char[] result = new char[end - start];

        for(int cursor = 0; cursor < end - start; cursor++) {
            result[cursor] = (char) (CODES[start + cursor] ^ key);
        }

        return new String(result);
    }
}
