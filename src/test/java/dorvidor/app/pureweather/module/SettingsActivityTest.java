package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The notification switch stores the setting and starts or stops the notification service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        new StandInScreens().stop();
    }

    @Test
    public void theNotificationSwitchStartsAndStopsTheService() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        boolean before = AppSettings2.isNotificationEnabled();

        settings.findViewById(R.id.switch_notification_weather).performClick();
        assertEquals(!before, AppSettings2.isNotificationEnabled());
        Intent first = before ? app.getNextStoppedService() : app.getNextStartedService();
        assertEquals(NotificationService.class.getName(), first.getComponent().getClassName());

        settings.findViewById(R.id.switch_notification_weather).performClick();
        assertEquals(before, AppSettings2.isNotificationEnabled());
        Intent second = before ? app.getNextStartedService() : app.getNextStoppedService();
        assertEquals(NotificationService.class.getName(), second.getComponent().getClassName());
    }
}
