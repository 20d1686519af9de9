/*
 * Runs a live wallpaper that animates the weather of the selected city. Each engine first applies
 * the stored city weather; applyWeather turns it into a DynamicWidget renderer. While the engine
 * is visible, a Handler loop redraws that renderer and reposts itself every 5 ms. EventBus events
 * for a new selected city or a new wallpaper type rebuild the renderer, and surface size changes
 * rebuild it at the new size. The renderer and the surface size are fields of the outer service,
 * so every engine it creates shares them.
 */
package dorvidor.app.pureweather.service;

import io.reactivex.disposables.Disposable;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.velrimex.app.core.util.DebugLog;

import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.DynamicWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveWallpaperService extends WallpaperService {

    /**
     * Null until the first applyWeather call with non-null weather. Until then, frames still lock
     * and post the canvas but draw nothing.
     */
    private DynamicWeatherView.WeatherRenderer weatherRenderer;

    /**
     * Width and height from the last surfaceChanged call. Both are 0 before the first one, so a
     * widget built earlier is sized 0x0 until the surface reports its size.
     */
    private int surfaceWidth;

    private int surfaceHeight;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {

        private SurfaceHolder surfaceHolder;

        private boolean visible;

        private CityWeatherDao weatherStore;

        /**
         * The last non-null city applied. It is reused when only the surface size or the wallpaper
         * type changes.
         */
        private CityWeather cityWeather;

        private Canvas canvas;

        private Handler handler;

        private long frameStartTime;

        /**
         * Delay in milliseconds between the end of one frame and the next post. This caps the loop
         * at about 200 frames a second, fewer if drawing takes time.
         */
        private final int frameDelay = 5;

        /**
         * Start of the 5-second interval after which drawFrame requests a garbage collection.
         */
        private long lastGcTime = System.currentTimeMillis();

        private Disposable pendingTask;

        public WallpaperEngine() {
            super();
            // The no-argument Handler binds to the looper of the constructing thread, so the
            // drawing callbacks run there.
            handler = new Handler();
            weatherStore = WeatherDaoProvider.getCityWeatherDao();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            // Registration lets the @Subscribe methods receive events. onDestroy removes it.
            EventBus.getDefault().register(this);
            this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {}

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Written to the outer service's fields, so the next widget that any engine
                    // builds uses this size.
                    surfaceWidth = width;
                    surfaceHeight = height;
                    // Rebuilds the widget at the new size for the current city. applyWeather
                    // returns early while no city has been applied yet.
                    applyWeather(cityWeather);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {}
            });
            // If the manager has no city yet, nothing is drawn until a SelectedChangedEvent
            // arrives.
            applyWeather(CityWeatherManager.getInstance().getCityWeather());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the draw loop before the engine is gone.
            handler.removeCallbacks(drawCallback);
            EventBus.getDefault().unregister(this);
            if (pendingTask != null && !pendingTask.isDisposed()) {
                pendingTask.dispose();
            }
        }

        /**
         * One shared Runnable instance, so removeCallbacks matches the posts made earlier.
         */
        private Runnable drawCallback = () -> drawFrame();

        private void drawFrame() {
            if (visible) {
                canvas = surfaceHolder.lockCanvas();
                if (weatherRenderer != null) {
                    weatherRenderer.draw(canvas);
                    frameStartTime = System.currentTimeMillis();
                    // Example: with lastGcTime at 1000 and a frame ending at 6001, the difference
                    // 5001 exceeds 5000. A collection is requested and lastGcTime becomes 6001.
                    if (frameStartTime - lastGcTime > 5000) {
                        Runtime.getRuntime().gc();
                        lastGcTime = frameStartTime;
                    }
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Removing before reposting keeps at most one pending callback. Without it, a post
                // from onVisibilityChanged plus this repost would run two loops at once.
                handler.removeCallbacks(drawCallback);
                handler.postDelayed(drawCallback, frameDelay);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Starts the loop. Hiding removes the pending callback, and drawFrame also checks
                // visible, so a frame that was already queued does nothing.
                handler.post(drawCallback);
            } else {
                handler.removeCallbacks(drawCallback);
                Runtime.getRuntime().gc();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSelectedChanged(SelectedChangedEvent event) {
            applyWeather(event.cityWeather);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWallpaperTypeChanged(WallpaperTypeChangedEvent event) {
            applyWeather(cityWeather);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSignToLiveWallpaperService(SignToLiveWallpaperService service) {
            // Only registered engines receive this event. Posting SignToLiveWallpaperSettings
            // therefore tells its subscribers that at least one engine is alive.
            EventBus.getDefault().post(new SignToLiveWallpaperSettings());
        }

        /**
         * A null argument keeps the previous city and renderer. Otherwise the widget is chosen
         * from the realtime weather code when the wallpaper follows the weather, and from the
         * stored wallpaper type otherwise. The widget is then sized to the last known surface size.
         */
        private void applyWeather(CityWeather cityWeather) {
            if (cityWeather == null) {
                return;
            }
            DebugLog.logDebug(decodeString(0, 16, 4008));
            this.cityWeather = cityWeather;
            // In follow mode, the city's weather.realtime must be non-null, because its
            // weatherCode is read directly.
            DynamicWidget dynamicWidget = UserSettings.isWallpaperFollowCurrent() && this.cityWeather != null ?
                    WeatherUtils.createDynamicWidget(LiveWallpaperService.this, this.cityWeather.weather.realtime.weatherCode) : WeatherUtils.createDynamicWidget(LiveWallpaperService.this, UserSettings.getWallpaperTypeItem().getValue());
            dynamicWidget.setSize(surfaceWidth, surfaceHeight);
            // The new widget is used from the next frame. The previous one is simply replaced.
            weatherRenderer = dynamicWidget;
        }

      /**
       * Unlike the other classes, this array belongs to each engine instance. Its single
       * 16-element range is decoded with key 4008 for the log message.
       */
      private short[] encodedStrings = { 4093, 4088, 4076, 4073, 4092, 4077, 4087, 4095, 4073, 4068, 
      4068, 4088, 4073, 4088, 4077, 4090 };

      // XOR-decodes the range [start, end) of encodedStrings with the given key
      private String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
      }
    }
}
