package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start: boots App against the stand-in server and walks through it as a first-time user would, printing
 * what each screen shows and writing a PNG of it under target/screens/. Run with {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("App server stand-in on " + StandInApp.server.url());
        // the launcher screen asks for consent first
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        screen("1-consent", splash, consent);
        consent.findViewById(com.velrimex.widget.R.id.btn_positive).performClick();
        StandInApp.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();

        // the user lets the app use the location, and the device has a fix in Beijing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setAccuracy(10);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        StandInApp.waitFor(() -> {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.simulateLocation(fix);
            TextView temp = pager.findViewById(R.id.tv_temp);
            return temp != null && temp.getText().length() > 0;
        });
        // the main screen greets the user with its dialogs (newest on top); the user reads each and goes on,
        // declining where the dialog offers it
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        int step = 2;
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                screen(step++ + "-main-dialog", main, dialog);
                View negative = dialog.findViewById(com.velrimex.widget.R.id.btn_negative);
                boolean decline = negative != null && negative.getVisibility() == View.VISIBLE;
                dialog.findViewById(decline ? com.velrimex.widget.R.id.btn_negative : com.velrimex.widget.R.id.btn_positive).performClick();
                StandInApp.waitFor(() -> !dialog.isShowing());
            }
        }
        screen(step + "-main", main, null);
    }

    /** Prints the texts on show and writes the screen, with its dialog on top, as a PNG. */
    private static void screen(String name, Activity activity, Dialog dialog) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            System.out.println("  -- dialog");
            View window = dialog.getWindow().getDecorView();
            print(window, "    ");
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
