/*
 * Gets a runtime permission and an enabled location provider for the user, then calls the callback
 * once both hold. requestPermission asks through RxPermissions, and handlePermissionResult
 * branches on the result. If the permission is granted, it checks the providers and either
 * succeeds or shows a dialog that opens the settings page. If it is refused, a dialog opens the
 * app settings instead. Opening either page sets a flag, and onResume, driven by the observed
 * lifecycle, clears that flag and requests again. So the check repeats each time the user comes
 * back, and onSuccess can fire once per successful round.
 */
package dorvidor.app.pureweather.support.locate;

import android.app.Dialog;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.util.IntentUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocationPermissionHelper implements DefaultLifecycleObserver {

    /**
     * Encoded characters; decode XORs a slice of this array with a key to build each string used
     * below.
     */
    private static short[] obfuscatedStrings = {23160, 27227, 18997, 17478, 31950, 31045, 17982, -24656, 19721, 30895, 29447, 30301,
            19214, 5166, 5193, 5214, 5213, 5166, 19214, 17789, 25112, 24395, 7609, 7610, 7606, 7604, 7585, 7612, 7610,
            7611, 2116, 2131, 2128, 5862, 5869, 5884, 5887, 5863, 5882, 5859, 31360, 28247, 18009, -18614, 32046, 30885,
            18398, 31055, 29415, 30310, 23398, 20084, 23203, 29357, -31810, -5406, 18920, 28686, 31035, 23185, 24774,
            20084, 23203, 25366, 17565, 18289, -27373, 9708, -29394, 31230, 2286, 2273, 2283, 2301, 2272, 2278, 2283,
            2209, 2303, 2282, 2301, 2274, 2278, 2300, 2300, 2278, 2272, 2273, 2209, 2254, 2252, 2252, 2250, 2268, 2268,
            2256, 2249, 2246, 2241, 2250, 2256, 2243, 2240, 2252, 2254, 2267, 2246, 2240, 2241};

    private LocationPermissionCallback callback;
    private FragmentActivity activity;
    /**
     * Set only when openAppSettings reports that it opened a page, so a failed launch does not
     * cause a re-request on the next resume.
     */
    private boolean permissionSettingsReturned;
    /**
     * Same rule as the flag above, but for the page opened from the provider dialog.
     */
    private boolean locationSettingsReturned;

    public LocationPermissionHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, final LocationPermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void requestPermission() {
        // requestEach emits one Permission result for each requested name, and each result goes to
        // handlePermissionResult.
        new RxPermissions(activity)
                .requestEach(decode(70, 109, 2191))
                .subscribe(this::handlePermissionResult);
    }

    private void handlePermissionResult(final Permission permission) throws Exception {
        if (permission.granted) { // 动态权限申请成功
            // Permission alone is not enough. With no provider enabled, onSuccess waits until the
            // user returns from settings and the recheck passes.
            boolean locationEnable = isLocationServiceEnabled();
            if (!locationEnable) {
                showLocationServiceDialog();
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } else if (permission.shouldShowRequestPermissionRationale) { // 用户拒绝了权限申请
            // Refusal with a rationale expected shows the same dialog as the final branch.
            showPermissionDeniedDialog();
        } else { // 需要跳转设置
            showPermissionDeniedDialog();
        }
    }

    private void showLocationServiceDialog() {
        new PureAlertDialog(activity)
                .withTitle(decode(0, 4, 5429))
                .withMessage((CharSequence) decode(4, 20, 5134))
                .withCancelable(false)
                .withPositiveText(decode(20, 22, 75))
                .onPositiveClick(this::onLocationServiceDialogClick)
                .show();
    }

    private void onLocationServiceDialogClick(final Dialog dialog) {
        // If no settings page could be opened, the flag stays false and onResume will not request
        // again.
        if (IntentUtils.openSettingsPage(activity)) {
            locationSettingsReturned = true;
        }
        dialog.dismiss();
    }

    private boolean isLocationServiceEnabled() {
        LocationManager manager = (LocationManager) (activity.getSystemService(decode(22, 30, 7637)));
        // Returns true if either of the two named providers is enabled.
        return manager.isProviderEnabled(decode(30, 33, 2083)) || manager.isProviderEnabled(decode(33, 40, 5768));
    }

    private void showPermissionDeniedDialog() {
        new PureAlertDialog(activity)
                .withTitle(decode(40, 44, 8474))
                .withMessage((CharSequence) decode(44, 68, 5614))
                .withCancelable(false)
                .withPositiveText(decode(68, 70, 1680))
                .onPositiveClick(this::onPermissionDialogClick)
                .show();
    }

    private void onPermissionDialogClick(final Dialog dialog) {
        if (IntentUtils.openAppSettings(activity)) {
            permissionSettingsReturned = true;
        }
        dialog.dismiss();
    }

    @Override
    public void onResume(final LifecycleOwner owner) {
        if (permissionSettingsReturned) {
            // Each flag is cleared before requesting; without that, every later resume would
            // request again.
            permissionSettingsReturned = false;
            requestPermission();
        } else if (locationSettingsReturned) {
            locationSettingsReturned = false;
            requestPermission();
        }
    }

    public interface LocationPermissionCallback {
        void onSuccess();
    }

    /**
     * Builds a string of end minus start characters: element start+i XOR key, cast to char. start
     * is inclusive and end is exclusive, so decode(0, 4, k) reads elements 0 to 3. An end below
     * start throws NegativeArraySizeException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (obfuscatedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
