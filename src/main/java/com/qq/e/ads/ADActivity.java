/*
 * Hosts an ad screen by handing every lifecycle callback to an ACTD delegate chosen at creation
 * time. onCreate takes two string extras from the launching intent: a view name and an app id. It
 * initializes GDTADManager with the app id, then asks the plugin's POFactory for a delegate
 * matching the view name. The delegate field is the only state the callbacks share, and each
 * callback checks it for null. If no delegate is obtained, the activity finishes itself while
 * still completing its own creation.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

public class ADActivity extends Activity {
    /**
     * Packed text that decodeString slices by the [start, end) range and XORs with a key; the
     * offsets passed in onCreate must stay within this array's length.
     */
    private static short[] encodedStrings = {21260, 21263, 21279, 21300, 21258, 21256, 21279, 21250, 21277, 21250, 21279, 21266, 21300, 21263, 21262, 21255, 21262, 21260, 21258, 21279, 21262, 21300, 21253, 21258, 21254, 21262, 29592, 29577, 29577, 29584, 29597, 29632, 29671, 29664, 29693, 29609, 29640, 29645, 29640, 29674, 29693, 29664, 29695, 29664, 29693, 29680, 29609, 29645, 29676, 29669, 29676, 29678, 29672, 29693, 29676, 29609, 29691, 29676, 29693, 29692, 29691, 29671, 29609, 29671, 29692, 29669, 29669, 29605, 29677, 29676, 29669, 29676, 29678, 29672, 29693, 29676, 29639, 29672, 29668, 29676, 27794, 27829, 27826, 27823, 27899, 27804, 27807, 27791, 27802, 27807, 27798, 27834, 27829, 27834, 27836, 27838, 27817, 27899, 27837, 27834, 27826, 27831, 27899, 27826, 27829, 27899, 27802, 27839, 27802, 27832, 27823, 27826, 27821, 27826, 27823, 27810, 31138, 31109, 31106, 31135, 31179, 31146, 31151, 31146, 31112, 31135, 31106, 31133, 31106, 31135, 31122, 31179, 31151, 31118, 31111, 31118, 31116, 31114, 31135, 31118, 31179, 31149, 31114, 31106, 31111, 31118, 31175, 31151, 31118, 31111, 31118, 31116, 31114, 31135, 31118, 31141, 31114, 31110, 31118, 31185, 32073, 32070, 32065, 32070, 32092, 32071, 32015, 32110, 32107, 32110, 32076, 32091, 32070, 32089, 32070, 32091, 32086, 32015, 32074, 32093, 32093, 26769, 26768, 26813, 26764, 26779, 26783, 26762, 26779, 26846, 26815, 26810, 26815, 26781, 26762, 26775, 26760, 26775, 26762, 26759, 26846, 26779, 26764, 26764};
    /**
     * Stays null unless onCreate fully succeeds; while null, every callback except onBackPressed
     * simply runs the superclass behaviour.
     */
    private ACTD activityDelegate;

    /**
     * Builds a string of end - start chars, each one the array entry XORed with key and cast to
     * char; for example, the range 26 to 31 yields a 5-character string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.activityDelegate != null) {
            this.activityDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.activityDelegate != null) {
            this.activityDelegate.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.activityDelegate != null) {
            this.activityDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Declared outside the try block so the catch block can include whatever view name was
        // read, possibly null, in its log message.
        String viewName = null;
        try {
            POFactory pof = GDTADManager.getInstance().getPM().getPOFactory();
            if (pof != null) {
                Intent intent = getIntent();
                // The extras are unmarshalled with the factory's class loader, so parcelable
                // values whose classes come from that loader can be read back.
                intent.setExtrasClassLoader(pof.getClass().getClassLoader());
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    viewName = bundle.getString(decodeString(0, 26, 21355));
                    String appId = bundle.getString(decodeString(26, 31, 29689));
                    // If either extra is null or empty, nothing is logged, the delegate stays null
                    // and the activity finishes below.
                    if (!(StringUtil.isEmpty(viewName) || StringUtil.isEmpty(appId))) {
                        if (GDTADManager.getInstance().initWith(getApplicationContext(), appId)) {
                            this.activityDelegate = pof.getActivityDelegate(viewName, this);
                            if (this.activityDelegate == null) {
                                StringBuilder sb = new StringBuilder(decodeString(31, 80, 29577));
                                sb.append(viewName);
                                GDTLogger.e(sb.toString());
                            }
                        } else {
                            GDTLogger.e(decodeString(80, 116, 27867));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            StringBuilder message = new StringBuilder(decodeString(116, 160, 31211));
            message.append(viewName);
            GDTLogger.e(message.toString(), e);
        }
        // The delegate gets one hook before super.onCreate and another after it, and that order is
        // kept.
        if (this.activityDelegate != null) {
            this.activityDelegate.onBeforeCreate(savedInstanceState);
        } else {
            try {
                // finish() only schedules the close; super.onCreate is still called below because
                // Android requires every onCreate to reach the superclass.
                finish();
            } catch (Exception e) {
                GDTLogger.report(decodeString(160, 181, 32047), e);
            }
        }
        try {
            // Wrapped so a failure in the base creation is reported rather than thrown.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            GDTLogger.report(decodeString(181, 204, 26878), e);
        }
        if (this.activityDelegate != null) {
            this.activityDelegate.onAfterCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy and resume call the superclass first and then the delegate, while pause and stop
        // notify the delegate before the superclass.
        super.onDestroy();
        if (this.activityDelegate != null) {
            this.activityDelegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (this.activityDelegate != null) {
            this.activityDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.activityDelegate != null) {
            this.activityDelegate.onResume();
        }
    }

    @Override
    protected void onStop() {
        if (this.activityDelegate != null) {
            this.activityDelegate.onStop();
        }
        super.onStop();
    }
}
