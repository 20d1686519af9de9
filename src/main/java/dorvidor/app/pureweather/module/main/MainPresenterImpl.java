/*
 * Drives the main weather screen: loads saved cities from the database, diffs them against an
 * in-memory list and tells the view what to redraw. The in-memory list is cityWeathers, which
 * selectCity and reloadCurrentCity index by the view's page position. On creation it checks the
 * server for a newer app version and decides whether to show startup prompts. A location update
 * either reuses a city row already stored for the same district, city and province, or fetches the
 * city and its weather from the network and persists it as the selected located city. Other work
 * responds to EventBus switch events, fetches remote app settings and registers a push id.
 */
package dorvidor.app.pureweather.module.main;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.util.AppPrefs;
import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;
import com.zenrodor.core.GetRegisterIdCallback;
import com.zenrodor.core.ZenroDorClient;
import com.zenrodor.core.ZenroDorPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.AppConfigService;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.LatestLocation;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.worker.PushRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenterImpl extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * One shared table for the class-level decodeString. Each call site uses its own slice and
     * key, so those arguments are tied to this array's layout.
     */
    private static short[] encoded;

    static {
        decodeString0();
    }

    /**
     * Only setCurrentWeatherCode writes this field, so it stays null until the view calls that.
     * loadCityWeathers and selectCity compare against it to skip showWeatherCode when the code is
     * unchanged.
     */
    private String currentWeatherCode;
    /**
     * The cached copy of the database list, in database order. Page positions from the view index
     * into it, and getCityWeathers hands out this same list object rather than a copy.
     */
    private List<CityWeather> cityWeathers = new ArrayList<>();
    private CityWeatherDao cityWeatherDao;
    private WeatherRepository weatherService;
    private AppConfigService appConfigService;

    // 按异或还原字符串
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index = start;
        while (index < end) {
            chars[index - start] = (char) (key ^ encoded[index]);
            index++;
        }
        return new String(chars);
    }

    private static void decodeString0() {
        encoded = new short[]{(short)19356, (short)21177, (short)23298, (short)19388, (short)1457, (short)1468, (short)1455, (short)1457, (short)-29082, (short)27091, (short)20470, (short)17997, (short)22259, (short)6398, (short)6387, (short)6368, (short)6398, (short)6335, (short)6322, (short)6316, (short)6331, (short)6335, (short)6330, (short)6311, (short)6398, (short)6322, (short)6321, (short)6333, (short)6335, (short)6314, (short)6331, (short)20539, (short)22912, (short)18750, (short)1843, (short)1854, (short)1837, (short)1843, (short)1918, (short)1906, (short)1889, (short)1912, (short)1843, (short)1906, (short)1888, (short)1843, (short)1919, (short)1916, (short)1904, (short)1906, (short)1895, (short)1910, (short)3279, (short)3276, (short)3264, (short)3266, (short)3287, (short)3270, (short)28374, (short)28379, (short)-24273, (short)27540, (short)-23456, (short)3756, (short)3773, (short)3773, (short)3730, (short)3758, (short)3746, (short)3747, (short)3755, (short)3748, (short)3754, (short)5242, (short)5236, (short)5224, (short)5198, (short)5245, (short)5232, (short)5221, (short)5236, (short)5218, (short)5221, (short)5198, (short)5222, (short)5236, (short)5232, (short)5221, (short)5241, (short)5236, (short)5219, (short)5198, (short)5234, (short)5246, (short)5237, (short)5236, (short)4798, (short)4783, (short)4783, (short)4736, (short)4796, (short)4784, (short)4785, (short)4793, (short)4790, (short)4792, (short)2150, (short)2152, (short)2164, (short)2130, (short)2145, (short)2156, (short)2169, (short)2152, (short)2174, (short)2169, (short)2130, (short)2170, (short)2152, (short)2156, (short)2169, (short)2149, (short)2152, (short)2175, (short)2130, (short)2158, (short)2146, (short)2153, (short)2152, (short)4014, (short)4090, (short)4091};
    }

    public MainPresenterImpl(MainContract.View view) {
        super(view);
        this.cityWeatherDao = WeatherDaoProvider.getDao();
        this.weatherService = ApiClient.getWeatherRepository();
        this.appConfigService = ApiClient.getAppConfigService();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        checkAppVersion();
        checkStartupTasks();
    }

    /**
     * Skipped when the user has turned off automatic update checks. The dialog opens only when the
     * server's versionCode is strictly greater than the installed one, so an equal version shows
     * nothing.
     */
    private void checkAppVersion() {
        if (UserSettings.isAutoCheckAppUpdateEnabled()) {
            ApiClient.getAppConfigService().getLatestVersion().compose(ResponseTransformer.applySchedulers()).subscribe(new ErrorObserver<BaseResponse<LatestVersionInfo>>(this) {
                @Override
                public void onSuccess(BaseResponse<LatestVersionInfo> response) {
                    LatestVersionInfo versionInfo = response.data;
                    if (versionInfo != null && versionInfo.versionCode > DeviceInfo.getVersionCode(App.instance)) {
                        getView().showUpdateDialog(versionInfo);
                    }
                }

                @Override
                public void showMessage(String message) {
                }
            });
        }
    }

    private void checkStartupTasks() {
        // The counter is incremented on every onCreate before the test. The dialog condition holds
        // at count 8 and at every multiple of 30 (30, 60, 90…), but not at 38, and only while
        // AppSettings.isEnabledForUse() is false.
        long count = UserSettings.incrementAndGetCounter();
        if ((count == 8 || count % 30 == 0) && !AppSettings.isEnabledForUse()) {
            getView().showAdDialog();
        }
        if (!UserSettings.isPushHintShown()) {
            getView().showPushHint();
        }
    }

    @Override
    public void loadCityWeathers() {
        // Reads every saved city, then updates the cache and the view once the result arrives on
        // the thread set by applySchedulers.
        this.cityWeatherDao.getAll().compose(ResponseTransformer.<List<CityWeather>>applySchedulers()).subscribe(new ErrorObserver<List<CityWeather>>(this) {
            private final short[] encoded = {(short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5392, (short)5475, (short)5476, (short)5489, (short)5474, (short)5476, (short)5392, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)5405, (short)7267, (short)7287, (short)7226, (short)7200, (short)8962, (short)8969, (short)8969, (short)8968, (short)9022, (short)8969, (short)8970, (short)8990, (short)8969, (short)8991, (short)8964, (short)9018, (short)8965, (short)8969, (short)8987, (short)9020, (short)8973, (short)8971, (short)8969, (short)8990, (short)9028, (short)9029, (short)-31242, (short)23506, (short)5573, (short)5599, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5662, (short)5755, (short)5744, (short)5754, (short)5662, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651, (short)5651};

            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                int index = start;
                while (index < end) {
                    chars[index - start] = (char) (key ^ encoded[index]);
                    index++;
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(List<CityWeather> weathers) {
                boolean currentCityChanged = true;
                // An empty result shows the empty state and returns before the cache is replaced,
                // so cityWeathers keeps its previous contents.
                if (weathers.isEmpty()) {
                    getView().showEmptyState();
                    return;
                }
                DebugLog.logDebug(decodeString(0, 31, 5424));
                for (CityWeather weather : weathers) {
                    DebugLog.logDebug(decodeString(31, 35, 7168) + weather.getShowName(false));
                }
                int cityWeatherSize = cityWeathers.size();
                int size = weathers.size();
                if (cityWeatherSize == size) {
                    // Equal sizes start the flag at false, and any added, removed or moved city
                    // sets it back to true below. Unequal sizes leave it true. For example, a
                    // cache of [A, B] and a result of [A, B, C] is flagged without the loop
                    // needing to find anything.
                    currentCityChanged = false;
                }
                // 城市增减或顺序变化时需要刷新页面，仅天气变化时只通知对应页面
                for (int i = 0; i < size; i++) {
                    CityWeather inDbCityWeather = weathers.get(i);
                    // indexOf relies on CityWeather.equals to match a database row with its cached
                    // entry.
                    int index = cityWeathers.indexOf(inDbCityWeather);
                    if (index == -1) {
                        currentCityChanged = true;
                    } else if (!inDbCityWeather.weather.equals(cityWeathers.get(index).weather)) {
                        EventBus.getDefault().post(new FragmentWeatherChangedEvent(inDbCityWeather));
                    } else if (index != i) {
                        currentCityChanged = true;
                    }
                }
                // True when a list was already cached, meaning this is a reload rather than the
                // first load. Captured before the cache is overwritten.
                boolean reloaded = !cityWeathers.isEmpty();
                cityWeathers.clear();
                cityWeathers.addAll(weathers);
                if (currentCityChanged) {
                    DebugLog.logDebug(decodeString(35, 57, 9068));
                    getView().showCityCount(cityWeathers.size());
                }
                // Only the first row with selected set drives the page update, because of the
                // break. If no row is selected, no page is updated and no weather code is pushed.
                for (int position = 0; position < cityWeathers.size(); position++) {
                    CityWeather cityWeather = cityWeathers.get(position);
                    if (cityWeather.selected) {
                        DebugLog.logDebug(decodeString(57, 61, 5631) + cityWeather.getShowName(false));
                        getView().updateCityPage(position, reloaded, false);
                        getView().showSelectedCity(cityWeather);
                        String weatherCode = cityWeather.weather.realtime.weatherCode;
                        if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
                            getView().showWeatherCode(weatherCode);
                        }
                        break;
                    }
                }
                DebugLog.logDebug(decodeString(61, 90, 5694));
            }
        });
    }

    @Override
    public void reloadCurrentCity() {
        // Uses the view's selected position as an index into the cache, so that position must be
        // within 0..size-1 whenever the cache is non-empty.
        if (!(cityWeathers.isEmpty())) {
            getView().showCityWeather(cityWeathers.get(getView().getSelectedPosition()));
        }
    }

    @Override
    public List<CityWeather> getCityWeathers() {
        return cityWeathers;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().refreshWallpaper();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent event) {
        // Enabling the switch only calls the view. Disabling it reworks the selection in the
        // database on the IO schedulers, and subscribe() is given no error handler.
        if (event.enable) {
            getView().setAutoLocate(false);
        } else {
            this.cityWeatherDao.getLocated().flatMapCompletable(dataList -> {
                CityWeather locatedCity = null;
                for (CityWeather data : dataList) {
                    // Takes the first row flagged locate. If there is none, the chain completes
                    // without writing anything.
                    if (data.locate) {
                        locatedCity = data;
                        break;
                    }
                }
                if (locatedCity == null) {
                    return Completable.complete();
                }
                if (dataList.size() == 1) {
                    return cityWeatherDao.setSelected(locatedCity);
                }
                // With more rows, the last row is also marked selected and saved after
                // setSelected(locatedCity) completes.
                CityWeather lastCity = dataList.get(dataList.size() - 1);
                lastCity.selected = true;
                return cityWeatherDao.setSelected(locatedCity).andThen(cityWeatherDao.saveCityWeather(lastCity));
            }).compose(ResponseTransformer.applyIo()).subscribe();
        }
    }

    @Override
    public void selectCity(int position) {
        // The position must be within the cache. The weather code is pushed only when it differs
        // from currentWeatherCode.
        final CityWeather cw = cityWeathers.get(position);
        String weatherCode = cw.weather.realtime.weatherCode;
        if (!TextUtils.equals(currentWeatherCode, weatherCode)) {
            getView().showWeatherCode(weatherCode);
        }
        getView().showSelectedCity(cw);
        // An already selected city causes no database write; only the expired event is posted so
        // its page can refresh.
        if (cw.selected) {
            postWeatherExpiredEvent(cw);
            return;
        }
        cw.selected = true;
        // The flag is set in memory first. clearSelected must finish before the save, so the saved
        // row ends up selected, and the expired event is posted only after both complete.
        cityWeatherDao.clearSelected().andThen(this.cityWeatherDao.saveCityWeather(cw)).compose(ResponseTransformer.applyIo()).subscribe(() -> postWeatherExpiredEvent(cw));
    }

    public void postWeatherExpiredEvent(CityWeather cityWeather) {
        // Posted as sticky, so EventBus keeps the latest event of this type and delivers it to
        // subscribers that register later.
        EventBus.getDefault().postSticky(new FragmentWeatherExpiredEvent(cityWeather));
    }

    @Override
    public void saveWeatherCode(String weatherCode) {
        AppPrefs.of(App.instance, decodeString(63, 73, 3789)).putString(decodeString(73, 96, 5137), weatherCode);
    }

    @Override
    public String getCurrentWeatherCode() {
        // Reads the value stored in AppPrefs and falls back to the given default. It does not read
        // the currentWeatherCode field.
        return AppPrefs.of(App.instance, decodeString(96, 106, 4831)).getString(decodeString(106, 129, 2061), decodeString(129, 132, 4042));
    }

    @Override
    public void setCurrentWeatherCode(String weatherCode) {
        currentWeatherCode = weatherCode;
    }

    @Override
    public void markPushHintShown() {
        UserSettings.setPushHintShown(true);
    }

    @Override
    public void notifyWeatherCodeChanged() {
        // Does nothing until setCurrentWeatherCode has supplied a code.
        if (currentWeatherCode != null) {
            getView().showWeatherCode(currentWeatherCode);
        }
    }

    @Override
    public boolean isWallpaperEnabled() {
        return UserSettings.isHomeWallpaperEnabled();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Only district, city and province are compared, through LatestLocation.equals. The stored
        // cityId is filled in later by the observer once a city resolves.
        final LatestLocation latestLocation = new LatestLocation(location.getDistrict(), location.getCity(), location.getProvince());
        LatestLocation oldLocation = UserSettings.getLatestLocation();
        // Same place as last time: resolve through the stored cityId, which may avoid a network
        // call. A different place goes straight to locateCityWeather below.
        if (latestLocation.equals(oldLocation)) {
            DebugLog.logDebug(decodeString(61, 63, 9620));
            Observable.just(oldLocation.getCityId()).flatMap((Function) ((Function<String, ObservableSource>) s -> buildLocateCityObservable(location, s)))
                    .compose(ResponseTransformer.applySchedulers()).subscribe(new Observer() {
                private final short[] encoded = {(short)24547, (short)29409, (short)23915, (short)25847, (short)1735, (short)1749, (short)-4825, (short)-16347, (short)-4846, (short)14598, (short)-19453, (short)-19439, (short)-19431, (short)-19453, (short)19262, (short)19957, (short)19770, (short)24632, (short)5150, (short)5132, (short)22711, (short)30133, (short)476, (short)477, (short)496, (short)476, (short)478, (short)451, (short)479, (short)470, (short)455, (short)470, (short)403, (short)385};

                private String decodeString(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    int index = start;
                    while (index < end) {
                        chars[index - start] = (char) (key ^ encoded[index]);
                        index++;
                    }
                    return new String(chars);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    DebugLog.logDebug(decodeString(14, 20, 5182));
                }

                public void onCityWeatherLoaded(CityWeather cityWeather) {
                    DebugLog.logDebug(decodeString(0, 6, 1767));
                    // Saves the resolved cityId with the new location, so the next update for the
                    // same place can take the stored-id path.
                    latestLocation.setCityId(cityWeather.cityId);
                    UserSettings.setLatestLocation(latestLocation);
                }

                @Override
                public void onNext(Object o) {
                    // The stream carries CityWeather values untyped, so each item is cast here.
                    onCityWeatherLoaded((CityWeather) o);
                }

                @Override
                public void onError(Throwable ex) {
                    DebugLog.logDebug(decodeString(6, 14, -19421) + ex);
                }

                @Override
                public void onComplete() {
                    DebugLog.logDebug(decodeString(20, 34, 435));
                }
            });
            return;
        }
        DebugLog.logDebug(decodeString(58, 61, 8411));
        // A location that differs from the stored one always fetches the city and its weather from
        // the network. On success, the observer records the cityId the same way as the branch
        // above.
        locateCityWeather(location).compose(ResponseTransformer.applySchedulers()).subscribe(new Observer() {
            private final short[] encoded = {(short)16803, (short)27809, (short)17195, (short)31415, (short)6279, (short)6294, (short)-7291, (short)-12665, (short)-7248, (short)14244, (short)-17759, (short)-17744, (short)-17733, (short)-17759, (short)19221, (short)19934, (short)19729, (short)24595, (short)5173, (short)5156, (short)23630, (short)29004, (short)1317, (short)1316, (short)1289, (short)1317, (short)1319, (short)1338, (short)1318, (short)1327, (short)1342, (short)1327, (short)1386, (short)1403};

            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                int index = start;
                while (index < end) {
                    chars[index - start] = (char) (key ^ encoded[index]);
                    index++;
                }
                return new String(chars);
            }

            @Override
            public void onSubscribe(Disposable d) {
                DebugLog.logDebug(decodeString(14, 20, 5141));
            }

            public void onCityWeatherLoaded(CityWeather cityWeather) {
                DebugLog.logDebug(decodeString(0, 6, 6311));
                latestLocation.setCityId(cityWeather.cityId);
                UserSettings.setLatestLocation(latestLocation);
            }

            @Override
            public void onNext(Object o) {
                onCityWeatherLoaded((CityWeather) o);
            }

            @Override
            public void onError(Throwable ex) {
                DebugLog.logDebug(decodeString(6, 14, -17791) + ex);
            }

            @Override
            public void onComplete() {
                DebugLog.logDebug(decodeString(20, 34, 1354));
            }
        });
    }

    private ObservableSource buildLocateCityObservable(Location location, String cityId) throws Exception {
        // There are three cases: no stored row means a network fetch; a row already flagged locate
        // is emitted as is; any other row is flagged here, emitted, and persisted as it passes
        // through doOnNext.
        CityWeather lcw = cityWeatherDao.findByAreaId(cityId);
        if (lcw == null) {
            DebugLog.logDebug(decodeString(0, 10, 1425));
            return locateCityWeather(location);
        } else if (lcw.locate) {
            DebugLog.logDebug(decodeString(10, 31, 6366));
            return Observable.just(lcw);
        } else {
            DebugLog.logDebug(decodeString(31, 52, 1811));
            lcw.locate = true;
            return Observable.just(lcw).doOnNext((Consumer<CityWeather>) cityWeather -> persistLocateCityAsync(cityWeather));
        }
    }

    private void persistLocateCityAsync(final CityWeather lcw) throws Exception {
        // Completable.fromRunnable with a plain subscribe() and no scheduler runs the runnable
        // right away on the calling thread, which here is the thread emitting in doOnNext.
        Completable.fromRunnable(new Runnable() {
            public void run() {
                persistLocateCityInTransaction(lcw);
            }
        }).subscribe();
    }

    private void persistLocateCityInTransaction(final CityWeather lcw) {
        AppDatabase.getInstance(App.instance).runInTransaction(new Runnable() {
            public void run() {
                persistLocateCity(lcw);
            }
        });
    }

    private void persistLocateCity(CityWeather lcw) {
        // andThen orders the writes so saving the flagged row happens after clearLocated
        // completes. The calls are made inside the runInTransaction block.
        this.cityWeatherDao.clearLocated().andThen(this.cityWeatherDao.saveCityWeather(lcw)).subscribe();
    }

    @Override
    public void fetchAdConfig() {
        appConfigService.getAppConfig().compose(ResponseTransformer.applySchedulers()).subscribe(new ErrorObserver<BaseResponse<AppConfig>>(this) {
            @Override
            public void onSuccess(BaseResponse<AppConfig> appConfigResponse) {
                // Reads data without a null check, so a response whose data is null fails in this
                // callback. Each of the four AppConfig values is copied into its own AppSettings
                // entry.
                AppSettings.setAutoUpdateEnabled(appConfigResponse.data.getAdStatus());
                AppSettings.setDisplayMode(appConfigResponse.data.getAdSplash());
                AppSettings.setUpdateMode(appConfigResponse.data.getAdFeed1());
                AppSettings.setWidgetMode(appConfigResponse.data.getAdFeed2());
            }

            @Override
            public void showMessage(String msg) {
            }
        });
    }

    private Observable<CityWeather> locateCityWeather(Location location) {
        // The pipeline runs in order: location to City via the server, City to areaId, areaId to
        // Weather via a second request, then both are combined into one CityWeather. The row is
        // persisted in doOnNext before the subscriber sees it.
        return this.weatherService.fetchCityByLocation(location)
                .map((Function<BaseResponse<City>, City>) cityBaseResponse -> cityBaseResponse.data)
                .flatMap((Function) ((Function<City, ObservableSource>) city -> Observable.just(city)
                        .map((Function<City, String>) cityItem -> cityItem.areaId)
                        .flatMap((Function) ((Function<String, ObservableSource>) s -> this.weatherService.fetchWeather(s, decodeString(52, 58, 3235))
                                .map((Function<BaseResponse<Weather>, Weather>) weatherBaseResponse -> weatherBaseResponse.data)))
                        .map((Function<Weather, CityWeather>) weather -> {
                            // The new row is marked selected and stamped with the current time.
                            // city.position must be non-null, or reading lat and lng throws inside
                            // the stream.
                            CityWeather cityWeather = CityWeather.newInstance(city.areaId, true);
                            cityWeather.createTime = System.currentTimeMillis();
                            cityWeather.name = city.name;
                            cityWeather.pinyin = city.pinyin;
                            cityWeather.city = city.city;
                            cityWeather.province = city.province;
                            cityWeather.lat = city.position.lat;
                            cityWeather.lng = city.position.lng;
                            cityWeather.selected = true;
                            cityWeather.weather = weather;
                            return cityWeather;
                        })))
                .doOnNext((Consumer<CityWeather>) cityWeather -> persistCityWeather(cityWeather));
    }

    private void persistCityWeather(final CityWeather cityWeather) throws Exception {
        Completable.fromRunnable(new Runnable() {
            public void run() {
                persistCityWeatherInTransaction(cityWeather);
            }
        }).subscribe();
    }

    private void persistCityWeatherInTransaction(final CityWeather cityWeather) {
        AppDatabase.getInstance(App.instance).runInTransaction(new Runnable() {
            public void run() {
                saveCityWeatherToDb(cityWeather);
            }
        });
    }

    private void saveCityWeatherToDb(CityWeather cityWeather) {
        // Order matters: selection is cleared and located rows are deleted before the new row is
        // saved, so the saved row is not removed by deleteLocated.
        cityWeatherDao.clearSelected()
                .andThen(cityWeatherDao.deleteLocated())
                .andThen(cityWeatherDao.saveCityWeather(cityWeather))
                .subscribe();
    }

    @Override
    public void registerPushId() {
        ZenroDorClient.getInstance().getRegisterId(App.instance, new GetRegisterIdCallback() {
            @Override
            public void callback(ZenroDorPlatform platform) {
                // A null platform means no id is sent to the server.
                if (platform != null) {
                    DebugLog.logDebug(platform.toString());
                    ApiClient.getAppConfigService().registerPush(platform.getRegId(), platform.getPlatformName()).compose(ResponseTransformer.applySchedulers()).subscribe(new ErrorObserver<BaseResponse<Object>>(MainPresenterImpl.this) {
                        // This observer's own table, used only by its inner decodeString for the
                        // success log.
                        private final short[] encoded = {(short)16718, (short)-19737, (short)27911, (short)17033, (short)27884, (short)28102, (short)16630, (short)28793};

                        private String decodeString(int start, int end, int key) {
                            char[] chars = new char[end - start];
                            int index = start;
                            while (index < end) {
                                chars[index - start] = (char) (key ^ encoded[index]);
                                index++;
                            }
                            return new String(chars);
                        }

                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            DebugLog.logDebug(decodeString(0, 8, 8934));
                        }

                        @Override
                        public void showMessage(String msg) {
                        }
                    });
                }
            }
        });
        // Runs right after getRegisterId is called, without waiting for the callback above.
        PushRegistrar.register(this, null);
    }

}
