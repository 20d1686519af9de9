package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velrimex.app.core.AppHolder;
import com.velrimex.app.network.HttpClientConfig;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.CityWeatherDaoTest;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.receiver.PushMessageReceiverTest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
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

import standin.AppServerArea;
import standin.StandInServer;

/** The periodic refresh: the worker fetches a stale city's weather from the app server and stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoUpdateWorkerTest {

    private static final String PORT = "app.server.port";
    private static boolean pointed;

    private StandInServer server;
    private WorkManager workManager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
        CityWeatherDaoTest.clear(AppDatabase.class, "instance");
        CityWeatherDaoTest.clear(CityWeatherDao.class, "instance");
        server = new StandInServer(new AppServerArea()).start();
        System.setProperty(PORT, String.valueOf(server.port()));
        // the app's OkHttp hook points its client at the stand-in, whatever host the client names
        if (!pointed) {
            pointed = true;
            HttpClientConfig.configure(builder -> builder.addInterceptor(AutoUpdateWorkerTest::toStandIn));
        }
        workManager = PushMessageReceiverTest.setUpWorkManager(app);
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

    /** Runs the worker once, as WorkManager would, and gives its state once it has finished. */
    static WorkInfo runWorker(WorkManager workManager, Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        workManager.enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        }
        return info;
    }

    @Test
    public void theWorkerFetchesAStaleCitysWeatherAndUpdatesItsRow() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        CityWeather stale = CityWeatherDaoTest.city("101020100", false, "上海", 1000L);
        dao.saveCityWeather(stale).subscribeOn(Schedulers.io()).blockingAwait();

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(workManager, AutoUpdateWorker.class).getState());

        CityWeather row = dao.findByCityId(stale.cityId).subscribeOn(Schedulers.io()).blockingFirst();
        assertTrue(row.weather.updateTimeStamp > 1000L);
        assertNotNull(row.weather.realtime.weatherCode);
        StandInServer.Request fetch = server.requests().get(0);
        assertTrue((fetch.path + "?" + fetch.query).contains("101020100"));
    }

    @Test
    public void aFetchThatFailsIsRetried() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        dao.saveCityWeather(CityWeatherDaoTest.city("101020100", false, "上海", 1000L)).subscribeOn(Schedulers.io()).blockingAwait();
        // the app server can't be reached
        server.stop();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AutoUpdateWorker.class).build();
        workManager.enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && (info.getState() == WorkInfo.State.RUNNING || info.getRunAttemptCount() == 0) && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        }
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }

    @Test
    public void aCityRefreshedLatelyIsSkippedAndTheOthersAreStillFetched() throws Exception {
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        long now = System.currentTimeMillis();
        CityWeather first = CityWeatherDaoTest.city("101010100", false, "北京", 1000L);
        CityWeather fresh = CityWeatherDaoTest.city("101020100", false, "上海", now);
        fresh.createTime = 2000L;
        CityWeather last = CityWeatherDaoTest.city("101280101", false, "广州", 3000L);
        // the fresh city stands between the others, in the order of insertion and of creation
        dao.saveCityWeather(first).andThen(dao.saveCityWeather(fresh)).andThen(dao.saveCityWeather(last))
                .subscribeOn(Schedulers.io()).blockingAwait();

        runWorker(workManager, AutoUpdateWorker.class);

        assertEquals(now, dao.findByCityId(fresh.cityId).subscribeOn(Schedulers.io()).blockingFirst().weather.updateTimeStamp);
        assertTrue(dao.findByCityId(first.cityId).subscribeOn(Schedulers.io()).blockingFirst().weather.updateTimeStamp > 1000L);
        assertTrue(dao.findByCityId(last.cityId).subscribeOn(Schedulers.io()).blockingFirst().weather.updateTimeStamp > 3000L);
        assertEquals(2, server.requests().size());
    }
}
