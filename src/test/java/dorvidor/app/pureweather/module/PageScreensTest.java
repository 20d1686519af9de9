package dorvidor.app.pureweather.module;

import static dorvidor.app.pureweather.StandInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Weather;

import java.util.Collections;
import java.util.Date;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The info page's donation and its links, the in-app web page, a city's alarm details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PageScreensTest {

    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void infoDonatesByTheServersConfigAndLeadsToActivation() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        int asked = DonationScreensTest.requestsTo("donate/config");
        info.onAlipayClick(null);
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(asked + 1, DonationScreensTest.requestsTo("donate/config"));
        assertNotNull(app.getNextStartedActivity().getData());

        info.onRemoveAdClick(null);
        assertEquals(ActivationActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWebPageLoadsTheAddressItIsStartedWith() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        SimpleWebViewActivity.start(info, "http://127.0.0.1/privacy.html");
        Intent started = app.getNextStartedActivity();

        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void alarmDetailsListTheCitysStoredAlarms() throws Exception {
        CityWeather city = CityWeather.newInstance("101210101", false);
        city.name = "杭州";
        city.weather = new Weather();
        Alarm alarm = new Alarm();
        alarm.type = "暴雨";
        alarm.level = "橙色";
        alarm.body = "预计未来六小时有暴雨";
        alarm.publicTime = DateUtils.TIME.format(new Date());
        city.weather.alarms = Collections.singletonList(alarm);
        WeatherDaoProvider.getCityWeatherDao().insert(city).subscribeOn(Schedulers.io()).blockingAwait();

        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class,
                AlarmDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), city.cityId)).setup().get();
        RecyclerView alarms = details.findViewById(R.id.rv_alarm);
        waitFor(() -> alarms.getAdapter().getItemCount() == 1);
        alarms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        alarms.layout(0, 0, 1080, 1920);
        View row = alarms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(alarm.body, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }
}
