package zalverio.library.storage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zalverio.library.proxy.http.Record;

/**
 * The video cache's records, stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordDatabaseTest {

    @Test
    public void recordIsReadBackAndAnotherUnderTheSameKeyReplacesIt() {
        RecordStore store = new RecordDatabase(RuntimeEnvironment.getApplication());

        store.putRecord("video-1", new Record("video-1", 1000L, "first"));
        Record read = store.getRecord("video-1");
        assertEquals("video-1", read.key);
        assertEquals(1000L, read.time);
        assertEquals("first", read.value);

        store.putRecord("video-1", new Record("video-1", 2000L, "second"));
        assertEquals("second", store.getRecord("video-1").value);
        assertEquals(2000L, store.getRecord("video-1").time);
        assertNull(store.getRecord("video-2"));
    }
}
