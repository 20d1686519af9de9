package com.velrimex.app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Values written through one AppPrefs are read back by another on the same file, until clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    @Test
    public void roundTripThenClear() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.of(app, "settings");
        prefs.put("flag", true);
        prefs.put("count", 7);
        prefs.putLong("time", 1234567890123L);
        prefs.put("city", "101010100");

        AppPrefs again = AppPrefs.of(app, "settings");
        assertTrue(again.getBoolean("flag", false));
        assertEquals(7, again.get("count", 0));
        assertEquals(1234567890123L, again.get("time", 0L));
        assertEquals("101010100", again.getString("city", ""));
        // another file holds none of it
        assertEquals("", AppPrefs.of(app, "other").get("city", ""));

        again.clear();
        assertFalse(prefs.get("flag", false));
        assertEquals("", prefs.get("city", ""));
    }
}
