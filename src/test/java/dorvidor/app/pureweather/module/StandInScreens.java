package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrimex.app.core.AppHolder;
import com.velrimex.app.network.HttpClientConfig;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import standin.AppServerArea;
import standin.StandInServer;

/**
 * The screens' tests run against the app server's stand-in on a loopback port, each with its own database.
 */
final class StandInScreens {

    private static final String PORT = "app.server.port";
    private static boolean pointed;

    final AppServerArea appServer = new AppServerArea();
    final StandInServer server;

    StandInScreens() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication());
        // the app's singletons outlive a test; each test gets its own database
        clear(AppDatabase.class, "instance");
        clear(CityWeatherDao.class, "instance");
        server = new StandInServer(appServer).start();
        System.setProperty(PORT, String.valueOf(server.port()));
        // the app's OkHttp hook points its client at the stand-in, whatever host the client names
        if (!pointed) {
            pointed = true;
            HttpClientConfig.configure(builder -> builder.addInterceptor(StandInScreens::toStandIn));
        }
    }

    private static Response toStandIn(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url().newBuilder()
                .scheme("http").host("127.0.0.1").port(Integer.parseInt(System.getProperty(PORT))).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main thread's tasks until the condition holds, while the database and network threads work. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many requests reached the stand-in at a path ending so. */
    int requestsTo(String call) {
        int count = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.endsWith("/" + call)) {
                count++;
            }
        }
        return count;
    }

    void stop() {
        server.stop();
    }
}
