package zalverio.library.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evromex.common.model.DgCo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.NetworkInfoUtil;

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

    @Test
    public void theNetworkOfAMobileLinkOnHspaHsupaHspaPlusOrEhrpdIsTheOneOfUmts() {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), "", "", new DgCo(true, true));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String umts = null;
        for (int subtype : new int[]{TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EHRPD}) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED));
            String network = NetworkInfoUtil.getNetworkType();
            if (umts == null) {
                umts = network;
            }
            assertEquals("subtype " + subtype, umts, network);
        }
        assertFalse(umts.isEmpty());
    }
}
