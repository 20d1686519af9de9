/*
 * Refreshes the app widgets daily: doWork has CityWeatherManager update them, then enqueues the
 * next run of itself. The chain continues as long as scheduleLunarUpdate is called once to start
 * it and each run finishes.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velrimex.app.core.util.DateUtils;

import dorvidor.app.pureweather.database.CityWeatherManager;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppWidgetLunarUpdateWorker extends Worker {

    public AppWidgetLunarUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        CityWeatherManager.getInstance().updateWidgets();
        AppWidgetLunarUpdateWorker.scheduleLunarUpdate(getApplicationContext());
        return Result.success();
    }

    public static void scheduleLunarUpdate(Context context) {
        Date now = new Date();
        // The target is the day start from DateUtils.getDayStart moved forward one day; the delay
        // is that instant minus now, e.g. 30 minutes before it gives 1,800,000 ms.
        Calendar oneAM = DateUtils.getDayStart();
        oneAM.add(Calendar.DAY_OF_YEAR, 1);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppWidgetLunarUpdateWorker.class)
                .setInitialDelay(oneAM.getTimeInMillis() - now.getTime(), TimeUnit.MILLISECONDS)
                .build();
        // Unique work with REPLACE drops any pending run, so calling this repeatedly leaves one
        // run queued.
        WorkManager.getInstance(context).enqueueUniqueWork(decode(0, 16, 6830),
                ExistingWorkPolicy.REPLACE, request);
    }

    private static short[] encodedChars = new short[]{6863, 6878, 6878, 6897, 6873, 6855, 6858, 6857, 6859, 6874, 6897, 6850, 6875, 6848, 6863, 6876};

    /**
     * XORs each entry from start up to end with key.
     */
    private static String decode(final int start, final int end, final int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
