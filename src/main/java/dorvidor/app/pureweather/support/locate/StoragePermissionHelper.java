/*
 * Requests a runtime permission and calls the callback as soon as it is granted. Any refusal shows
 * a dialog that cannot be cancelled and offers the app settings page. Opening that page sets a
 * flag, and onResume, received from the observed lifecycle, consumes the flag and requests again.
 * So returning from settings reruns the whole check.
 */
package dorvidor.app.pureweather.support.locate;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.util.IntentUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class StoragePermissionHelper implements DefaultLifecycleObserver {

    /**
     * Encoded characters; decode XORs a slice of this array with a key to build each string used
     * below.
     */
    private static short[] obfuscatedStrings = {22837, 21189, 25902, -27587, 30620, 29207, 19820, 29693, 30805, 31956, 20948, 17412,
            20468, 30751, -30452, -8112, 17242, 31420, 29577, 20515, 27252, 18850, 27931, -28843, 19594, -26723, 19766,
            27044, 20015, 19907, -24671, 12126, -20734, 23506, 3135, 3120, 3130, 3116, 3121, 3127, 3130, 3184, 3118,
            3131, 3116, 3123, 3127, 3117, 3117, 3127, 3121, 3120, 3184, 3084, 3099, 3103, 3098, 3073, 3099, 3078, 3082,
            3099, 3084, 3088, 3103, 3090, 3073, 3085, 3082, 3089, 3084, 3103, 3097, 3099};

    /**
     * Set only when openAppSettings reports success; otherwise onResume does nothing.
     */
    private boolean permissionSettingsReturned;

    private StoragePermissionCallback callback;
    private FragmentActivity activity;

    public StoragePermissionHelper(FragmentActivity activity, LifecycleOwner owner, final StoragePermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        owner.getLifecycle().addObserver(this);
    }

    public void requestPermission() {
        // Reads elements 34 to 73, so the requested name is 40 characters long. requestEach then
        // emits one result per name to handlePermissionResult.
        new RxPermissions(activity)
                .requestEach(decode(34, 74, 3166))
                .subscribe(this::handlePermissionResult);
    }

    private void handlePermissionResult(final Permission permission) throws Exception {
        if (permission.granted) { // 动态权限申请成功
            if (callback != null) {
                // The callback is optional; with none set, a grant ends silently.
                callback.onSuccess();
            }
        } else if (permission.shouldShowRequestPermissionRationale) { // 用户拒绝了权限申请
            // Both refusal branches show the same dialog, whether or not a rationale is expected.
            showPermissionDialog();
        } else { // 需要跳转设置
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        new PureAlertDialog(activity)
                .withTitle(decode(0, 4, 621))
                .withMessage((CharSequence) decode(4, 32, 8028))
                .withCancelable(false)
                .withPositiveText(decode(32, 34, 9404))
                .onPositiveClick(this::onPermissionDialogClick)
                .show();
    }

    private void onPermissionDialogClick(final Dialog dialog) {
        if (IntentUtils.openAppSettings(activity)) {
            permissionSettingsReturned = true;
        }
        // The dialog is dismissed whether or not settings opened.
        dialog.dismiss();
    }

    @Override
    public void onResume(final LifecycleOwner owner) {
        if (permissionSettingsReturned) {
            // Cleared first, so only the first resume after visiting settings requests again.
            permissionSettingsReturned = false;
            requestPermission();
        }
    }

    public interface StoragePermissionCallback {
        void onSuccess();
    }

    /**
     * Builds a string of end minus start characters, each array element XOR key. start is
     * inclusive and end is exclusive, so decode(32, 34, k) gives two characters.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (obfuscatedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
