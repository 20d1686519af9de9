/*
 * Shows the current city's weather on a quick settings tile. Each time the tile starts listening,
 * it queries the stored city weather through the DAO and sets the tile's icon and label from the
 * result. A click tries to collapse the status bar by reflection and then opens the splash screen.
 */
package dorvidor.app.pureweather.service;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.TileService;

import com.velrimex.app.network.transformer.ResponseTransformer;

import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.lang.reflect.Method;

/**
 * 快速设置的天气显示
 */
public class WeatherTileService extends TileService {

    private CityWeatherDao weatherDao;

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO is fetched once per service instance, and onStartListening relies on it being
        // set.
        weatherDao = WeatherDaoProvider.getCityWeatherDao();
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            // The system service is looked up by name, and its method is called by reflection. Any
            // failure, from a null service to a missing method or denied call, is swallowed, and
            // the activity starts anyway.
            Object statusBarManager = getSystemService(decodeString(2, 11, -26181));
            if (statusBarManager != null) {
                Method expand = statusBarManager.getClass().getMethod(decodeString(11, 25, -27181));
                expand.invoke(statusBarManager);
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together with NEW_TASK, CLEAR_TOP finishes any activities above an existing splash
        // screen in its task instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        // The query runs again each time listening starts. Errors go to handleError, which does
        // nothing, so the tile keeps whatever it showed before.
        weatherDao.queryCityWeather().compose(ResponseTransformer.applySchedulers()).subscribe((weather) -> { updateTileWeather(weather); }, (e) -> { handleError(e); });
    }

    private void updateTileWeather(CityWeather weather) throws Exception {
        Icon icon = Icon.createWithResource(this, WeatherUtils.getWeatherIconResId(weather.weather.realtime.weatherCode));
        getQsTile().setIcon(icon);
        // The label joins the short name, a one-character separator, the temperature and a
        // one-character suffix. For example, 18 degrees puts "18" between them.
        getQsTile().setLabel(weather.getShowName(true) + decodeString(0, 1, 3518) + weather.weather.realtime.temp + decodeString(1, 2, 2787));
        // Icon and label changes appear only after updateTile is called.
        getQsTile().updateTile();
    }

    private static void handleError(Throwable e) throws Exception {
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

  /**
   * Ranges 0–1 and 1–2 hold the label's separator and suffix, 2–11 the service name, and 11–25 the
   * method name.
   */
  private static short[] encodedStrings = { 3486, 2643, -26168, -26161, -26150, -26161, -26162, -26168, 
  -26151, -26150, -26167, -27216, -27204, -27201, -27201, -27214, -27229, -27232, -27210, -27261, -27214, -27203, 
  -27210, -27201, -27232 };

  // XOR-decodes the range [start, end) of encodedStrings with the given key
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
        chars[i] = (char) (encodedStrings[start + i] ^ key);
    }
    return new String(chars);
  }
}
