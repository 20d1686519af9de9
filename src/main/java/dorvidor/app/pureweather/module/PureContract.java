package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

/**
 * 单页（纯净）模式
 */
public interface PureContract {

    interface View extends BaseContract.View {

        void showUpdateDialog(LatestVersionInfo latestVersionInfo);

        void showRateDialog();

        void showNoticeDialog();

        void showLoadError();

        void showWeather(Weather weather, boolean weatherChanged);

        void switchWeatherLine(boolean curve);

        void onTick(long tick);

        void refreshWallpaper();

        void stopRefreshing();
    }

    interface Presenter extends BaseContract.Presenter {

        void requestWeather(String location);
    }
}
