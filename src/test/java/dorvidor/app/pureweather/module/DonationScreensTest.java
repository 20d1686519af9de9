package dorvidor.app.pureweather.module;

import static dorvidor.app.pureweather.module.StandInScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.access.AccessStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Activation codes go to the server, which refuses them; a donation order shows its state and, once paid, its code. */
@RunWith(RobolectricTestRunner.class)
public class DonationScreensTest {

    private StandInScreens standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInScreens();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void activationCodesAreRefusedAndTheAdsStayOn() throws Exception {
        assertFalse(AppSettings.isEnabledForUse());
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        ((EditText) activation.findViewById(R.id.et_code)).setText("  ");
        activation.onRemoveAdClick(null);
        assertTrue(ShadowToast.shownToastCount() == 1);
        assertEquals(0, standIn.requestsTo("donate/active"));

        ((EditText) activation.findViewById(R.id.et_code)).setText("AC123456");
        activation.onRemoveAdClick(null);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, standIn.requestsTo("donate/active"));
        assertFalse(activation.isFinishing());
        assertFalse(AppSettings.isEnabledForUse());
    }

    @Test
    public void aDonationOrderShowsUnpaidThenItsCodeOncePaid() throws Exception {
        AccessCodeActivity accessCode = Robolectric.buildActivity(AccessCodeActivity.class).setup().get();
        TextView status = accessCode.findViewById(R.id.tv_status);
        TextView code = accessCode.findViewById(R.id.tv_code);
        String unpaid = accessCode.getString(AccessStatus.UNPAID.getText());

        ((EditText) accessCode.findViewById(R.id.et_order_no)).setText("2026121500001");
        accessCode.onQueryClick(null);
        waitUntil(() -> accessCode.findViewById(R.id.view_info).getVisibility() == View.VISIBLE);
        assertEquals(unpaid, status.getText().toString());
        assertEquals(unpaid, code.getText().toString());

        standIn.appServer.markPaid("2026121500001");
        accessCode.onQueryClick(null);
        String approved = accessCode.getString(AccessStatus.APPROVED.getText());
        waitUntil(() -> approved.equals(status.getText().toString()));
        assertNotEquals(approved, code.getText().toString());
        assertFalse(code.getText().toString().isEmpty());
    }
}
