/*
 * Refreshes stored weather in the background. doWork reads the saved cities, fetches new weather
 * for stale ones, writes each result back through the DAO and blocks until the stream ends.
 * schedule enqueues the worker as unique periodic work that needs a network connection, and cancel
 * removes unique work by a decoded name. cityId and failure are shared between the stream
 * callbacks and the returned result.
 */
package dorvidor.app.pureweather.worker;

import io.reactivex.Observable;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherRepository;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AutoUpdateWorker extends Worker {

    private WeatherRepository weatherRepository = ApiClient.getWeatherRepository();
    private CityWeatherDao cityWeatherRepository = WeatherDaoProvider.getCityWeatherDao();

    public AutoUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // AtomicReference holders let the lambdas store values that saveWeather and the final
        // return read later.
        final AtomicReference<String> cityId = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        // The timeout fails the stream if the DAO goes 5 seconds without emitting, and that
        // failure ends in Result.retry.
        cityWeatherRepository.loadCityWeathers()
                .timeout(5L, TimeUnit.SECONDS)
                .flatMap(cityWeather -> {
                    // Skip cities whose weather was refreshed within the last 20 minutes
                    if (new Date().getTime() - cityWeather.weather.updateTimeStamp <= 20 * 60 * 1000) {
                        // Nothing is fetched or saved for this city in this run; the others go on.
                        return Observable.<BaseResponse<Weather>>empty();
                    } else {
                        // saveWeather reads whichever id was stored here most recently.
                        cityId.set(cityWeather.cityId);
                        // The second argument is decoded from entries 0 to 5.
                        return weatherRepository.fetchWeather(cityWeather.cityId, decode(0, 6, 4809));
                    }
                })
                .map(AutoUpdateWorker::extractWeather)
                .doOnNext(weather -> saveWeather(cityId, weather))
                .blockingSubscribe(AutoUpdateWorker::onWeatherLoaded, error -> {
                    failure.set(error);
                    onWeatherError(error);
                });

        // A retry uses the linear 30-second backoff set in schedule.
        return failure.get() == null ? Result.success() : Result.retry();
    }

    /**
     * Nothing happens per item here; saving is done in doOnNext.
     */
    private static void onWeatherLoaded(Weather weather) throws Exception {
    }

    private static void onWeatherError(Throwable error) throws Exception {
    }

    private static Weather extractWeather(BaseResponse<Weather> response) throws Exception {
        return response.data;
    }

    /**
     * The returned stream is subscribed with no callbacks, so its outcome never reaches doWork.
     */
    private void saveWeather(AtomicReference<String> cityId, Weather weather) throws Exception {
        cityWeatherRepository.updateWeather(cityId.get(), weather).subscribe();
    }

    /**
     * interval is in minutes; REPLACE puts this request in place of any existing periodic work
     * under the same name.
     */
    public static void schedule(Context context, int interval) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoUpdateWorker.class,
                interval, TimeUnit.MINUTES)
                .setConstraints(constraints) // 约束条件
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(decode(36, 52, 1485),
                ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void cancel(Context context) {
        // The name is decoded from entries 20 to 35 with its own key.
        WorkManager.getInstance(context).cancelUniqueWork(decode(20, 36, 1690));
    }

    private static short[] encodedChars = new short[]{4798, 4774, 4795, 4770, 4780, 4795, 1971, 1938, 2013, 1939, 1944, 1944, 1945, 2013, 1928, 1933, 1945, 1948, 1929, 1944, 1773, 1781, 1768, 1777, 1733, 1787, 1775, 1774, 1781, 1733, 1775, 1770, 1790, 1787, 1774, 1791, 1466, 1442, 1471, 1446, 1426, 1452, 1464, 1465, 1442, 1426, 1464, 1469, 1449, 1452, 1465, 1448};

    private static String decode(final int start, final int end, final int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
