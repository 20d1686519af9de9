package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velrimex.widget.model.ChoiceMenuItem;

import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.database.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.dynamic.DynamicWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The live wallpaper draws the selected city's weather, or the type picked in its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    private static final int WIDTH = 90;
    private static final int HEIGHT = 160;

    /** The wallpaper's surface: a bitmap that the engine locks and draws on. */
    private static class BitmapSurface implements SurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        final List<Callback> callbacks = new ArrayList<>();

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
        @Override public Surface getSurface() { return null; }
    }

    /** What the weather animation of this type draws now. */
    private static Bitmap drawn(Context context, String type) {
        DynamicWidget widget = WeatherUtils.createDynamicWidget(context, type);
        widget.setSize(WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theWallpaperDrawsTheSelectedCitysWeatherThenThePickedType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CityWeatherDao dao = WeatherDaoProvider.getCityWeatherDao();
        NotificationServiceTest.select(dao, NotificationServiceTest.storedCity("101020100", "上海", 23));
        UserSettings.setWallpaperFollowCurrent(true);

        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        engine.onCreate(surface);
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.callbacks)) {
            callback.surfaceChanged(surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        }
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap cityWeather = drawn(app, "d00");
        assertTrue(surface.bitmap.sameAs(cityWeather));

        // a type that draws otherwise, from the settings' own list
        String picked = null;
        for (ChoiceMenuItem<String> item : UserSettings.wallpaperTypeItems) {
            if (picked == null && !drawn(app, item.getValue()).sameAs(cityWeather)) {
                picked = item.getValue();
            }
        }
        UserSettings.setWallpaperFollowCurrent(false);
        UserSettings.setWallpaperType(picked);
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(surface.bitmap.sameAs(drawn(app, picked)));
        assertFalse(surface.bitmap.sameAs(drawn(app, "d00")));
        engine.onDestroy();
    }
}
