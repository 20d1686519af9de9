package dorvidor.app.pureweather.module;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.UserSettings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurePresenterImpl extends BasePresenter<PureContract.View> implements PureContract.Presenter {

    // 当前城市的天气信息
    private CityWeather cityWeather;
    private WeatherRepository weatherRepository;
    private CityWeatherDao weatherDao;
    private Disposable timerDisposable;
    private Disposable weatherDisposable;

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Every error from the weather stream ends up as the load-error view through handleError.
        super.onCreate(owner);
        // 关注天气数据变化
        weatherDisposable = WeatherDaoProvider.getInstance().observeWeather()
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(cityWeather -> updateCity(cityWeather), throwable -> PurePresenterImpl.this.handleError(throwable));
        // 查看是否有更新
        if (UserSettings.isAutoCheckAppUpdateEnabled()) {
            ApiClient.getInstance()
                    .getVersionService()
                    .compose(ResponseTransformer.applySchedulers())
                    .subscribe(new ErrorObserver<BaseResponse<LatestVersionInfo>>(this) {
                        // The dialog appears only when the server code is strictly greater than
                        // the installed one; an equal or lower code returns silently.
                        @Override
                        public void onSuccess(BaseResponse<LatestVersionInfo> latestVersionInfoBaseResponse) {
                            LatestVersionInfo latestVersionInfo = latestVersionInfoBaseResponse.data;
                            // 判断当前版本是否低于最新版本
                            if (latestVersionInfo.versionCode <= DeviceInfo.getVersionCode(App.instance)) {
                                return;
                            }
                            PurePresenterImpl.this.getView().showUpdateDialog(latestVersionInfo);
                        }

                        // Left empty so a failed update check shows nothing to the user.
                        @Override
                        public void showMessage(String msg) {

                        }
                    });
        }
        // 显示五星好评
        long launchCount = UserSettings.getCounter();
        // Rate prompt at launch 10 and at every multiple of 99, for example 99, 198 and 297. A
        // count of 0 also matches, because 0 % 99 == 0.
        if (launchCount == 10 || (launchCount % 99 == 0)) {
            getView().showRateDialog();
        }
        // 展示敬告
        if (!UserSettings.isPushHintShown()) {
            // Shown on every create for as long as the notice flag stays false.
            getView().showNoticeDialog();
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        getView().showLoadError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        updateCity(event.cityWeather);
    }

    /**
     * 更新城市天气信息
     *
     * @param cityWeather 选择的城市天气信息
     */
    private void updateCity(CityWeather cityWeather) {
        // A null city is ignored, keeping the previous weather and timer.
        if (cityWeather == null) {
            return;
        }
        DebugLog.logDebug(decode(0, 14, 918));
        // 天气代码
        boolean isWeatherDiff = this.cityWeather == null
                || !TextUtils.equals(this.cityWeather.weather.realtime.weatherCode, cityWeather.weather.realtime.weatherCode);

        // isWeatherDiff must be computed before the field is replaced. It is true for the first
        // city, or when the weather codes differ; TextUtils.equals treats two null codes as equal.
        this.cityWeather = cityWeather;
        getView().showWeather(this.cityWeather.weather, isWeatherDiff);
        // Line type value 0 selects one style, and any other value selects the other.
        getView().switchWeatherLine(UserSettings.getWeatherLineTypeItem().getValue() == 0);
        // 启动定时器
        getView().onTick(1L);
        // The view is ticked once at once, then the timer is stopped and started again, so each
        // city change leaves a single timer running.
        restartTimer();
        // 请求最新的天气信息
        long now = new Date().getTime();
        // The request is sent only when the stored stamp is more than 1200000 behind
        // Date.getTime(), which is 20 minutes if the stamp is in milliseconds.
        if (now - this.cityWeather.weather.updateTimeStamp > 1200000L) {
            requestWeather(decode(14, 21, 168));
        }
    }

    /**
     * 开始轮询
     */
    private void startTimer() {
        timerDisposable = Observable.interval(6L, 6L, TimeUnit.SECONDS)
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(aLong -> PurePresenterImpl.this.onTimerTick(aLong));
    }

    private void onTimerTick(Long aLong) throws Exception {
        getView().onTick(aLong);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().refreshWallpaper();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().switchWeatherLine(UserSettings.getWeatherLineTypeItem().getValue() == 0);
    }

    /**
     * 停止轮询
     */
    private void stopTimer() {
        // Returns early before any timer has been started.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            return;
        }
        timerDisposable.dispose();
    }

    private void restartTimer() {
        stopTimer();
        startTimer();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        stopTimer();
        if (weatherDisposable != null) {
            weatherDisposable.dispose();
        }
    }

    /**
     * 请求获取最新天气
     */
    public void requestWeather(String location) {
        // A request with no current city is a no-op, so no refresh indicator is touched either.
        if (cityWeather == null) {
            return;
        }
        final String cityId = cityWeather.cityId;
        weatherRepository.fetchWeather(cityId, location)
                .doOnNext(responseStatus -> PurePresenterImpl.this.onWeatherResponse(cityId, responseStatus))
                .compose(ResponseTransformer.applySchedulers())
                .subscribe(new ErrorObserver<BaseResponse<Weather>>(this) {
                    // Left empty because the response is written to the DAO in onWeatherResponse;
                    // the screen changes only through the observeWeather subscription set up in
                    // onCreate.
                    @Override
                    public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {

                    }

                    @Override
                    public void hideLoading() {
                        PurePresenterImpl.this.getView().stopRefreshing();
                    }
                });
    }

    /**
     * The weather is stored under the id of the city the request was sent for, even when the
     * city has changed in between.
     */
    private void onWeatherResponse(String cityId, BaseResponse responseStatus) throws Exception {
        weatherDao.updateWeather(cityId, (Weather) responseStatus.data)
                .subscribe();
    }

    private static short[] encodedChars = {987, 983, 991, 984, 950, 963, 966, 978,
            983, 962, 979, 950, 951, 951, 205, 208, 216, 193, 218, 205, 204};

    /**
     * Same decoding as InfoActivity. The 21 entries are split into the ranges 0 to 14 and 14 to
     * 21.
     */
    private static String decode(int start, int end, int key) {
        char[] array = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            array[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(array);
    }

    public PurePresenterImpl(PureContract.View view) {
        super(view);
        weatherRepository = ApiClient.getInstance();
        weatherDao = WeatherDaoProvider.getInstance();
    }
}
