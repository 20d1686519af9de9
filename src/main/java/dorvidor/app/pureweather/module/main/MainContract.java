package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * Description: 主页（城市天气翻页）
 */
public interface MainContract {

    interface View extends BaseContract.View {

        void showUpdateDialog(LatestVersionInfo versionInfo);

        void showAdDialog();

        void showPushHint();

        void showEmptyState();

        void showCityCount(int count);

        void updateCityPage(int position, boolean reloaded, boolean smoothScroll);

        void showSelectedCity(CityWeather cityWeather);

        void showWeatherCode(String weatherCode);

        void showCityWeather(CityWeather cityWeather);

        int getSelectedPosition();

        void refreshWallpaper();

        void setAutoLocate(boolean askPermission);
    }

    interface Presenter extends BaseContract.Presenter {

        void loadCityWeathers();

        void reloadCurrentCity();

        List<CityWeather> getCityWeathers();

        void selectCity(int position);

        void saveWeatherCode(String weatherCode);

        String getCurrentWeatherCode();

        void setCurrentWeatherCode(String weatherCode);

        void markPushHintShown();

        void notifyWeatherCodeChanged();

        boolean isWallpaperEnabled();

        void onLocationUpdated(Location location);

        void fetchAdConfig();

        void registerPushId();
    }
}
