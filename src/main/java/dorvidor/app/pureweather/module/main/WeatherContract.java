package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * Description: 单个城市的天气页
 */
public interface WeatherContract {

    interface View extends BaseContract.View {

        void showCityWeather(CityWeather cityWeather);

        void updateWeatherLineType(boolean isCurve);

        void updateTick(Long time);

        void updateForecastWeekType(boolean compactDate);

        void showAlarms(String cityId);

        void hideAlarms();

        void finishRefresh();
    }

    interface Presenter extends BaseContract.Presenter {

        void setCityWeather(CityWeather cityWeather);

        void refreshAlarms();

        void refreshWeather(String source);
    }
}
