package zalverio.library.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.QueuedWork;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;

import com.evromex.common.model.DgCo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.MediaStoreStandIn;
import zalverio.library.config.AdmAdConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdHelperTest {

    @Test
    public void theIdKeptInMediaStoreIsReadBackAfterThePrefsAreCleared() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1111aaaa");
        AdmAdConfig.getInstance().init(app, "", "", new DgCo(false, false));

        String id = new DeviceIdHelper().getDeviceId();
        try (Cursor entries = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(entries.moveToFirst());
            assertTrue(entries.getString(0), entries.getString(0).contains(id));
        }

        // the app's data is cleared (its preferences go, the MediaStore entry stays), on a device whose
        // ids have changed since
        QueuedWork.waitToFinish();
        for (String file : new File(app.getDataDir(), "shared_prefs").list()) {
            app.getSharedPreferences(file.replace(".xml", ""), 0).edit().clear().commit();
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2222bbbb");

        assertEquals(id, new DeviceIdHelper().getDeviceId());
    }
}
