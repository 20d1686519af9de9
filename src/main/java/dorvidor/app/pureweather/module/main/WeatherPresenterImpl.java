/*
 * Drives the weather screen for a single city. On create it pushes the current CityWeather and the
 * line-type setting to the view, sends an initial tick and starts a six-second tick timer. Its
 * Subscribe-annotated handlers react to weather-changed, weather-expired and display-setting
 * events. refreshWeather fetches from WeatherRepository and writes each response to the
 * CityWeatherDao cache before the observer's hideLoading ends the view's refresh. setCityWeather
 * must be called before onCreate and before any event arrives.
 */
package dorvidor.app.pureweather.module.main;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherChangedEvent;
import dorvidor.app.pureweather.model.event.FragmentWeatherExpiredEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.UserSettings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherPresenterImpl extends BasePresenter<WeatherContract.View> implements WeatherContract.Presenter {

    /**
     * A seven-entry table that decodeString turns into the source label passed to refreshWeather
     * when weather has expired.
     */
    private static short[] encodedStrings = {-30085, -30106, -30098, -30089, -30100, -30085, -30086};

    private WeatherRepository weatherRepository;
    private CityWeatherDao weatherCache;

    /**
     * Null until setCityWeather is called. refreshAlarms and refreshWeather return early on null,
     * but onWeatherChanged and onWeatherExpired call equals on it directly.
     */
    private CityWeather cityWeather;
    private Disposable timerSubscription;

    public WeatherPresenterImpl(WeatherContract.View view, LifecycleOwner lifecycleOwner) {
        super(view, lifecycleOwner);
        weatherRepository = ApiClient.getInstance();
        weatherCache = WeatherDaoProvider.getInstance();
    }

    @Override
    public void setCityWeather(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        showWeather();
    }

    private void showWeather() {
        getView().showCityWeather(cityWeather);
        // A line-type value of 0 maps to true; any other value maps to false.
        getView().updateWeatherLineType(UserSettings.getWeatherLineTypeItem().getValue() == 0);
        // The interval's first emission comes only after six seconds, so the view gets a tick of 1
        // right away. The timer's own values then start at 0.
        getView().updateTick(1L);
        // Stopping first means that running showWeather again never leaves two intervals ticking.
        restartRefreshTimer();
    }

    private void stopRefreshTimer() {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        stopRefreshTimer();
    }

    private void startRefreshTimer() {
        // An initial delay of 6 and a period of 6 produce 0, 1, 2 and so on at 6 s, 12 s and 18 s.
        // Each value is passed to onTimerTick after the library's scheduler transformer is
        // applied.
        timerSubscription = Observable.interval(6, 6, TimeUnit.SECONDS)
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(this::onTimerTick);
    }

    private void onTimerTick(Long sec) throws Exception {
        getView().updateTick(sec);
    }

    private void restartRefreshTimer() {
        stopRefreshTimer();
        startRefreshTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(FragmentWeatherChangedEvent event) {
        // Events for other cities are ignored. On a match, the event's instance replaces the
        // stored one, so the view and later refreshes use the object carried by the event.
        if (!cityWeather.equals(event.cityWeather)) {
            return;
        }
        this.cityWeather = event.cityWeather;
        getView().showCityWeather(event.cityWeather);
    }

    /**
     * 天气过期
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeatherExpired(FragmentWeatherExpiredEvent event) {
        // Because the handler is sticky, an expiry event posted before this presenter subscribed
        // is still delivered once it subscribes.
        if (!cityWeather.equals(event.cityWeather)) {
            return;
        }

        long nowMills = new Date().getTime();
        long oldMills = event.cityWeather.weather.updateTimeStamp;
        // The threshold is 20 × 60 × 1000 = 1,200,000 ms. Weather stamped 21 minutes ago gives
        // 1,260,000 and triggers a refresh, while exactly 20 minutes does not. updateTimeStamp
        // must be in epoch milliseconds to compare with Date.getTime.
        if (nowMills - oldMills > 20 * 60 * 1000) {
            // 超时20分钟 刷新天气
            refreshWeather(decodeString(0, 7, -30178));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().updateWeatherLineType(UserSettings.getWeatherLineTypeItem().getValue() == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForecastWeekTypeChanged(ForecastWeekTypeChangedEvent event) {
        // Unlike the line type, this setting maps a value of 1 to true.
        getView().updateForecastWeekType(UserSettings.getForecastWeekTypeItem().getValue() == 1);
    }

    @Override
    public void refreshAlarms() {
        if (cityWeather == null) {
            return;
        }
        if (!cityWeather.weather.alarms.isEmpty()) {
            getView().showAlarms(cityWeather.cityId);
        } else {
            getView().hideAlarms();
        }
    }

    @Override
    public void refreshWeather(String source) {
        if (cityWeather == null) {
            return;
        }
        // doOnNext sits before compose, so the cache write runs on whatever thread fetchWeather
        // emits on, before the scheduler switch.
        weatherRepository.fetchWeather(cityWeather.cityId, source)
                .doOnNext(this::saveWeather)
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(new ErrorObserver<BaseResponse<Weather>>(this) {
                    @Override
                    public void hideLoading() {
                        getView().finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Weather> o) {
                    }
                });
    }

    private void saveWeather(BaseResponse response) throws Exception {
        // The cache update stream is subscribed without handlers, so it is not awaited. The cast
        // relies on the raw response carrying a Weather, as fetchWeather's typed stream does.
        weatherCache.updateWeather(cityWeather.cityId, (Weather) response.data).subscribe();
    }

    /**
     * Uses the same slice-and-XOR scheme as the binding class. The only call here covers the whole
     * seven-entry table.
     */
    private static String decodeString(int start, int end, int key) {
        char[] res = new char[end - start];
        for(int i=0;i<end-start;i++) {
            res[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(res);
    }
}
