package cn.zalretro.adsuyi.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;
import cn.zalretro.adsuyi.core.config.PosIdConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Frequency capping: counts per platform position, kept in the SDK's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrequencyManagerTest {

    @Test
    public void capReachedMarksFinishedAndSurvivesANewManager() throws Exception {
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);

        PosIdConfig posId = posIdCappedAt(2);
        ADSuyiPlatformPosId capped = posId.getPlatformPosIdList().get(0);
        ADSuyiPlatformPosId uncapped = posId.getPlatformPosIdList().get(1);
        FrequencyManager first = newManager();
        assertTrue(first.shouldLoadRecords(posId));
        load(first, posId);

        first.recordFrequency("pos-1", capped);
        assertFalse(capped.isFrequencyFinished());
        first.recordFrequency("pos-1", capped);
        first.recordFrequency("pos-1", uncapped);
        first.recordFrequency("pos-1", uncapped);
        assertTrue(capped.isFrequencyFinished());
        assertFalse(uncapped.isFrequencyFinished());

        PosIdConfig again = posIdCappedAt(2);
        FrequencyManager second = newManager();
        load(second, again);
        second.applyFinishedState("pos-1", again.getPlatformPosIdList());
        assertTrue(again.getPlatformPosIdList().get(0).isFrequencyFinished());
        assertFalse(again.getPlatformPosIdList().get(1).isFrequencyFinished());
    }

    private static PosIdConfig posIdCappedAt(int cap) {
        PosIdConfig posId = new PosIdConfig(7, 0, "pos-1", 0, 0, "", false, 0, 0);
        List<ADSuyiPlatformPosId> list = Arrays.asList(
                new PlatformPosIdConfig(1, "admobile", "pp-capped", cap, 2, "", 1, "", "", -1, false, 0),
                new PlatformPosIdConfig(2, "admobile", "pp-free", 0, 2, "", 1, "", "", -1, false, 0));
        posId.setPlatformPosIds(list);
        return posId;
    }

    private static FrequencyManager newManager() throws Exception {
        Constructor<FrequencyManager> constructor = FrequencyManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Loads the stored counts and waits for the manager's callback on the main thread. */
    private static void load(FrequencyManager manager, PosIdConfig posId) throws InterruptedException {
        final boolean[] done = {false};
        manager.loadRecords(posId, () -> done[0] = true);
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }
}
