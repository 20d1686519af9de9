package zalverio.library.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evromex.common.model.DgCo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import zalverio.library.config.AdmAdConfig;

/**
 * The request parameters and their sign string, built from the device (its clocks held still, so that
 * the same device gives the same string).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "zalverio.library.sdk")
public class AdParamBuilderTest {

    @Test
    public void signStringIsTheSameForTheSameDeviceAndChangesWithIt() {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), "oaid-1", "vaid-1", new DgCo(true, true));
        AdParamBuilder builder = AdParamBuilder.getInstance();
        ShadowBuild.setModel("Model One");

        String first = builder.buildSignString("appkey", "rt");
        assertTrue(first, first.startsWith("appkey") && first.contains("Model One") && first.contains("oaid-1"));
        assertEquals(first, builder.buildSignString("appkey", "rt"));
        assertTrue(builder.buildReportParams().containsValue("Model One"));

        ShadowBuild.setModel("Model Two");
        String changed = builder.buildSignString("appkey", "rt");
        assertNotEquals(first, changed);
        assertTrue(changed.contains("Model Two"));
        assertFalse(changed.contains("Model One"));
    }
}
