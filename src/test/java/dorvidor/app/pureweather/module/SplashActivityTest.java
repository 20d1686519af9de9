package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.UserSettings;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SplashActivityTest {

    @Test
    public void consentOpensTheMainScreenWithOnePagePerStoredCityShowingTheStandInsWeather() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        dao.saveCityWeather(staleCity("101020100", false, 1000L)).subscribeOn(Schedulers.io()).blockingAwait();
        dao.saveCityWeather(staleCity("101010100", true, 2000L)).subscribeOn(Schedulers.io()).blockingAwait();

        UserSettings.setPrivacyAgreed(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        StandInApp.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(UserSettings.isPrivacyAgreed());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        // the selected city's page is on show; its weather is over 20 minutes old, so the page fetches it anew
        Weather fresh = ApiClient.getWeatherRepository().fetchWeather(CityWeather.newInstance("101010100", false).cityId, "test").blockingFirst().data;
        String expected = String.valueOf(fresh.realtime.temp);
        StandInApp.waitFor(() -> {
            TextView temp = pager.findViewById(R.id.tv_temp);
            return pager.getAdapter().getItemCount() == 2 && temp != null && expected.contentEquals(temp.getText());
        });
        TextView title = main.findViewById(com.velrimex.widget.R.id.tv_title);
        assertEquals("101010100", title.getText().toString());
    }

    @Test
    public void decliningConsentClosesTheAppWithoutTheMainScreen() {
        // a first run: the settings outlive a test in the sandbox, so consent is taken back here
        UserSettings.setPrivacyAgreed(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(UserSettings.isPrivacyAgreed());
    }

    /** A stored city whose weather, from the stand-in, was fetched an hour ago and shows an old temperature. */
    private static CityWeather staleCity(String areaId, boolean selected, long createTime) {
        CityWeather city = CityWeather.newInstance(areaId, false);
        city.name = areaId;
        city.selected = selected;
        city.createTime = createTime;
        city.weather = ApiClient.getWeatherRepository().fetchWeather(city.cityId, "test").blockingFirst().data;
        city.weather.realtime.temp = -40;
        city.weather.updateTimeStamp = System.currentTimeMillis() - 3600000L;
        return city;
    }
}
