package dorvidor.app.pureweather.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.velrimex.app.core.AppHolder;
import com.velrimex.app.network.HttpClientConfig;
import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.access.AccessStatus;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerArea;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private static final String PORT = "app.server.port";
    private static boolean pointed;

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        AppHolder.init(RuntimeEnvironment.getApplication());
        server = new StandInServer(new AppServerArea()).start();
        System.setProperty(PORT, String.valueOf(server.port()));
        // the app's OkHttp hook points its client at the stand-in, whatever host the client names
        if (!pointed) {
            pointed = true;
            HttpClientConfig.configure(builder -> builder.addInterceptor(ApiClientTest::toStandIn));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Response toStandIn(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url().newBuilder()
                .scheme("http").host("127.0.0.1").port(Integer.parseInt(System.getProperty(PORT))).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }

    @Test
    public void aLocatedCitysWeatherArrivesAsTheAppsModel() {
        String locatedId = CityWeather.newInstance("101010100", true).cityId;

        BaseResponse<Weather> response = ApiClient.getWeatherRepository().fetchWeather(locatedId, "app").blockingFirst();

        assertEquals(1, response.code);
        assertNotNull(response.data.realtime.weatherCode);
        assertEquals(7, response.data.forecasts.size());
        StandInServer.Request request = server.requests().get(0);
        assertEquals("101010100", request.param("areaId"));
    }

    @Test
    public void aRefusedActivationCodeIsTheMessageTheScreenShows() {
        AtomicBoolean activated = new AtomicBoolean();

        ApiClient.getApi().activateCode("A1B2C3").subscribe(new ErrorObserver<BaseResponse<Object>>(new RequestHost() { }) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                activated.set(true);
            }
        });

        assertFalse(activated.get());
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDonationOrderIsUnpaidUntilTheBillingSideSaysSo() {
        BaseResponse<DonateApply> response = ApiClient.getApi().queryDonateApply("20201215000001").blockingFirst();

        assertEquals(AccessStatus.UNPAID, AccessStatus.fromStatus(response.data.status));
    }
}
