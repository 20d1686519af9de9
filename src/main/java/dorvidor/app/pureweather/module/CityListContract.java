package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * 城市列表
 */
public interface CityListContract {

    interface View extends BaseContract.View {

        void showRightButton();

        void hideRightButton();

        void backPressed();

        void refreshItems();

        void refreshAll(boolean playAnimate);

        void onItemRemoved(int position);

        void showDeleteFailed();

        void showLocatePermissionDialog();

        void finishDelayed(long delay);

        void finish();
    }

    interface Presenter extends BaseContract.Presenter {

        List<CityWeather> getCities();

        void loadCities(boolean showEffect, boolean byUserAction);

        void toggleEditMode();

        void onBackPressed();

        boolean isEditMode();

        void deleteCity(int index);

        void onCityClick(int position);

        void addCityByLocation(Location location);

        void updateAlias(CityWeather cityWeather, String alias);
    }
}
