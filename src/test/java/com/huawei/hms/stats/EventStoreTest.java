package com.huawei.hms.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sessions a service's events fall into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStoreTest {

    @Test
    public void aSessionEndsAfterThirtyQuietMinutesOrAtMidnight() {
        Calendar morning = Calendar.getInstance();
        morning.set(2026, Calendar.MARCH, 2, 9, 0, 0);
        long t = morning.getTimeInMillis();
        EventStore store = EventStore.getInstance();

        String first = store.getSession("service", t).getSessionId();
        SessionTracker sameSession = store.getSession("service", t + 29 * 60 * 1000L);
        assertEquals(first, sameSession.getSessionId());
        assertFalse(sameSession.isNewSession());

        SessionTracker afterPause = store.getSession("service", t + 60 * 60 * 1000L);
        assertNotEquals(first, afterPause.getSessionId());
        assertTrue(afterPause.isNewSession());

        Calendar lateEvening = Calendar.getInstance();
        lateEvening.set(2026, Calendar.MARCH, 2, 23, 50, 0);
        String evening = store.getSession("service", lateEvening.getTimeInMillis()).getSessionId();
        SessionTracker nextDay = store.getSession("service", lateEvening.getTimeInMillis() + 20 * 60 * 1000L);
        assertNotEquals(evening, nextDay.getSessionId());
    }
}
