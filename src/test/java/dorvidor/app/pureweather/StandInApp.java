package dorvidor.app.pureweather;


import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.velrimex.app.network.HttpClientConfig;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServerArea;
import standin.AdmobileArea;
import standin.AppServerArea;
import standin.GdtServerArea;
import standin.GrsServerArea;
import standin.KuaishouArea;
import standin.KuaishouCdnArea;
import standin.LoopbackRedirect;
import standin.PushServerArea;
import standin.StandInServer;
import standin.StatsCollectorArea;
import standin.StoreServerArea;
import standin.UmengArea;
import standin.UpdateServerArea;

/**
 * The app as the start and the tests boot it: before App's own start-up, the stand-in server runs on a
 * loopback port, the app's OkHttp clients are pointed at it through the HttpClientConfig hook and the
 * SDKs' own connections through the loopback redirect.
 */
public class StandInApp extends App {

    /** The property the app's tests point their OkHttp hook at, whichever of them built the client first. */
    private static final String PORT = "app.server.port";
    public static StandInServer server;
    /** The app server's stand-in, for a test's own calls (a donation order marked paid). */
    public static final AppServerArea appServer = new AppServerArea();
    /** The GDT SDK's server stand-in, for a test to see its reports. */
    public static final GdtServerArea gdtServer = new GdtServerArea();
    /** The HMS stats collector's stand-in, for the reports that reached it. */
    public static final StatsCollectorArea statsCollector = new StatsCollectorArea();
    /** The update SDK's store stand-in, for a test to make it busy and see its requests. */
    public static final StoreServerArea storeServer = new StoreServerArea();
    private static boolean pointed;

    @Override
    public void onCreate() {
        // FileProvider keeps each authority's roots for the process; every test has new app folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        try {
            if (server == null) {
                // the file host's stand-in claims its file types before the push stand-in takes any plain GET
                server = new StandInServer(appServer, new KuaishouCdnArea(), new PushServerArea(3600), new AdServerArea(), new AdmobileArea(), new UmengArea(),
                        new GrsServerArea(), new UpdateServerArea(), new KuaishouArea(), gdtServer, statsCollector, storeServer).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LoopbackRedirect.install(server.port());
        System.setProperty(PORT, String.valueOf(server.port()));
        if (!pointed) {
            pointed = true;
            HttpClientConfig.configure(builder -> builder.addInterceptor(StandInApp::toStandIn));
        }
        try {
            // the app's singletons outlive a test in one sandbox; each boot gets its own database
            for (String[] singleton : new String[][]{{AppDatabase.class.getName(), "instance"}, {CityWeatherDao.class.getName(), "instance"},
                    {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}, {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}}) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // the city shown was the last boot's; this boot's database posts its own
            Field shown = CityWeatherManager.class.getDeclaredField("cityWeather");
            shown.setAccessible(true);
            shown.set(CityWeatherManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric starts no content providers, so WorkManager is set up here as its provider would
        WorkManager.initialize(this, new Configuration.Builder().build());
        // the network permissions are install-time ones, which Android grants with the app
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
        // the device is online: Android tells the receivers registered during the start so, after the start
        sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static Response toStandIn(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1")
                .port(Integer.parseInt(System.getProperty(PORT))).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }

    /** Runs the main looper, where the app's background work reports back, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
}
