package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velrimex.widget.model.AppInfo;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, wallpaper settings and widget tap targets store their choices and act on them: the notification
 * service and the auto-update worker follow their switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SettingsActivityTest {

    // the settings live on in the sandbox's UserSettings after a test; each test leaves them as it found them
    private final boolean autoUpdate = UserSettings.isAutoUpdateEnabled();
    private final boolean followCurrent = UserSettings.isWallpaperFollowCurrent();
    private final AppInfo dateApp = UserSettings.getSecondAppInfo();

    @After
    public void restoreSettings() {
        UserSettings.setAutoUpdateEnabled(autoUpdate);
        UserSettings.setWallpaperFollowCurrent(followCurrent);
        UserSettings.setSecondAppInfo(dateApp);
    }


    @Test
    public void theNotificationSwitchStartsAndStopsTheService() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        boolean before = UserSettings.isNotificationEnabled();

        settings.findViewById(R.id.switch_notification_weather).performClick();
        assertEquals(!before, UserSettings.isNotificationEnabled());
        Intent first = before ? app.getNextStoppedService() : app.getNextStartedService();
        assertEquals(NotificationService.class.getName(), first.getComponent().getClassName());

        settings.findViewById(R.id.switch_notification_weather).performClick();
        assertEquals(before, UserSettings.isNotificationEnabled());
        Intent second = before ? app.getNextStartedService() : app.getNextStoppedService();
        assertEquals(NotificationService.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void theAutoUpdateSwitchSchedulesAndCancelsTheWorker() throws Exception {
        UserSettings.setAutoUpdateEnabled(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        WorkManager workManager = WorkManager.getInstance(settings);
        String tag = AutoUpdateWorker.class.getName();

        settings.findViewById(R.id.switch_auto_update).performClick();
        assertTrue(UserSettings.isAutoUpdateEnabled());
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosByTag(tag).get().get(0).getState());

        settings.findViewById(R.id.switch_auto_update).performClick();
        assertFalse(UserSettings.isAutoUpdateEnabled());
        for (WorkInfo work : workManager.getWorkInfosByTag(tag).get()) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
    }

    @Test
    public void followingTheCurrentCityHidesTheWallpaperChoiceAndTheWallpaperAnswers() {
        WallpaperSettingsActivity wallpaper = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        boolean before = UserSettings.isWallpaperFollowCurrent();

        wallpaper.findViewById(R.id.switch_follow_current).performClick();
        assertEquals(!before, UserSettings.isWallpaperFollowCurrent());
        assertEquals(before ? View.VISIBLE : View.GONE, wallpaper.findViewById(R.id.select_spec_type).getVisibility());
        // the running wallpaper's answer to the change
        int toasts = ShadowToast.shownToastCount();
        EventBus.getDefault().post(new SignToLiveWallpaperSettings());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWidgetTapTargetIsTheAppPickedFromTheList() throws Exception {
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "org.example.clock";
        clock.activityInfo.name = "org.example.clock.Main";
        clock.activityInfo.nonLocalizedLabel = "Clock";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), clock);
        WidgetEventSettingsActivity widgetEvents = Robolectric.buildActivity(WidgetEventSettingsActivity.class).setup().get();

        widgetEvents.findViewById(R.id.select_hotspot_date).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.rv_apps);
        BooleanSupplier loaded = () -> apps.getAdapter().getItemCount() > 0;
        StandInApp.waitFor(loaded);
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView name = apps.getChildAt(i).findViewById(com.velrimex.widget.R.id.tv_name);
            if ("Clock".contentEquals(name.getText())) {
                apps.getChildAt(i).performClick();
            }
        }

        assertEquals("org.example.clock", UserSettings.getSecondAppInfo().packageName);
    }
}
