package dorvidor.app.pureweather.module;

import static dorvidor.app.pureweather.StandInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.access.AccessStatus;

import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Activation codes go to the server, which refuses them; a donation order shows its state and, once paid, its code;
 * the buy dialog leads to the donation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DonationScreensTest {

    /** ButterKnife's click debouncing lets the next click through once the main looper runs. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void activationCodesAreRefusedAndTheAdsStayOn() throws Exception {
        assertFalse(AppSettings.isEnabledForUse());
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();

        int asked = requestsTo("donate/active");
        int toasts = ShadowToast.shownToastCount();
        ((EditText) activation.findViewById(R.id.et_code)).setText("  ");
        activation.onRemoveAdClick(null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(asked, requestsTo("donate/active"));

        ((EditText) activation.findViewById(R.id.et_code)).setText("AC123456");
        activation.onRemoveAdClick(null);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(asked + 1, requestsTo("donate/active"));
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
        waitFor(() -> accessCode.findViewById(R.id.view_info).getVisibility() == View.VISIBLE);
        assertEquals(unpaid, status.getText().toString());
        assertEquals(unpaid, code.getText().toString());

        StandInApp.appServer.markPaid("2026121500001");
        accessCode.onQueryClick(null);
        String approved = accessCode.getString(AccessStatus.APPROVED.getText());
        waitFor(() -> approved.equals(status.getText().toString()));
        assertNotEquals(approved, code.getText().toString());
        assertFalse(code.getText().toString().isEmpty());
    }

    @Test
    public void theBuyDialogLeadsToTheDonation() throws Exception {
        AccessCodeActivity accessCode = Robolectric.buildActivity(AccessCodeActivity.class).setup().get();
        waitFor(() -> ((TextView) accessCode.findViewById(R.id.tv_tips)).length() > 0);

        int toasts = ShadowToast.shownToastCount();
        accessCode.onBuyClick(null);
        ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        waitFor(() -> shadowOf(accessCode).peekNextStartedActivity() != null);
        // the donation opens with the price message of the buy dialog
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** How many requests reached the stand-in's call so far. */
    static int requestsTo(String call) {
        int count = 0;
        for (StandInServer.Request request : StandInApp.server.requests()) {
            if (request.path.endsWith("/" + call)) {
                count++;
            }
        }
        return count;
    }
}
