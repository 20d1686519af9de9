package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user something from the library's own context.
 */
public class AppContext {

    /** A short toast, shown on the main thread. */
    public static void showMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AdmAdConfig.getInstance().getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
