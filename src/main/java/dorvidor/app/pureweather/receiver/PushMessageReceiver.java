/*
 * Handles callbacks from the push platform. When registration succeeds, it logs the platform and
 * starts the app's background tasks. When the user taps a push notification, it opens the splash
 * screen.
 */
package dorvidor.app.pureweather.receiver;

import android.content.Context;
import android.content.Intent;

import com.velrimex.app.core.util.DebugLog;
import com.zenrodor.core.ZenroDorMessage;
import com.zenrodor.core.ZenroDorPlatform;
import com.zenrodor.core.ZenroDorReceiver;

import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.BackgroundTasks;

/**
 * 推送接收
 */
public class PushMessageReceiver extends ZenroDorReceiver {

    @Override
    public void onRegisterSucceed(Context context, ZenroDorPlatform platform) {
        // The platform may be null, so a fixed message is logged instead of dereferencing it.
        if (platform != null) {
            DebugLog.logDebug(platform.toString());
        } else {
            DebugLog.logDebug(decodeString(29, 53, -9353));
        }
        // Runs whether or not a platform object was passed.
        BackgroundTasks.startBackgroundTasks(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, ZenroDorMessage msg) {
        DebugLog.logDebug(decodeString(0, 29, 18812));
        Intent intent = new Intent(context, SplashActivity.class);
        // The context passed to a receiver is not an Activity, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

  /**
   * Holds two ranges. Range 0–29, decoded with 18812, is the click log message. Range 29–53,
   * decoded with -9353, is the null platform message.
   */
  private static short[] encodedStrings = { 18707, 18706, 18738, 18707, 18696, 18709, 18714, 18709, 18719, 18717, 
  18696, 18709, 18707, 18706, 18737, 18713, 18703, 18703, 18717, 18715, 18713, 18751, 18704, 18709, 18719, 18711, 
  18713, 18712, 18781, -9446, -9442, -9457, -9433, -9470, -9468, -9441, -9433, -9445, -9450, -9469, -9455, -9448, 
  -9467, -9446, -9385, -9442, -9468, -9385, -9447, -9470, -9445, -9445, -9386 };

  // XOR-decodes the range [start, end) of encodedStrings with the given key
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
        // Both the shorts and the key may be negative. Sign extension cancels out in the XOR, and
        // the char cast keeps only the low 16 bits.
        chars[i] = (char) (encodedStrings[start + i] ^ key);
    }
    return new String(chars);
  }
}
