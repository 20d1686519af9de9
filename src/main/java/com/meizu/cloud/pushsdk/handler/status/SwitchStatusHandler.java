/*
 * Handles push-switch status broadcasts. matchesIntent tests the action and extra sign against
 * decoded values. parseSwitchStatus reads the PushSwitchStatus extra and, when its code equals a
 * decoded three-character value, logs it and stores the notification and through-message switch
 * states for the intent's target package. handleMessage forwards the status to the next handler.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.AliasStorage;

public class SwitchStatusHandler extends AbstractMessageHandler {
   /**
    * Table slices used here: 0–22 and 22–57 for the info log, 57–92 for the action, 92–103 for the
    * sign, 103–131 for the extra key, 131–134 for the success code, and 134–208 for the error-log
    * message pieces and tag.
    */
   private static short[] encoded = {5933, 5902, 5919, 5912, 5918, 5901, 5903, 5912, 5921, 5897, 5919, 5919, 5901, 5899,
           5897, 5924, 5901, 5890, 5896, 5888, 5897, 5918, 2834, 2837, 2816, 2835, 2837, 2881, 2865, 2836, 2834, 2825,
           2866, 2838, 2824, 2837, 2818, 2825, 2866, 2837, 2816, 2837, 2836, 2834, 2857, 2816, 2831, 2821, 2829, 2820,
           2835, 2881, 2828, 2816, 2837, 2818, 2825, 3249, 3261, 3263, 3324, 3263, 3255, 3259, 3240, 3239, 3324, 3252,
           3262, 3243, 3263, 3255, 3324, 3234, 3239, 3233, 3258, 3324, 3259, 3260, 3238, 3255, 3260, 3238, 3324, 3231,
           3223, 3201, 3201, 3219, 3221, 3223, 492, 489, 495, 500, 451, 495, 488, 509, 488, 489, 495, 3741, 3712, 3724,
           3722, 3737, 3751, 3737, 3720, 3720, 3751, 3720, 3725, 3723, 3728, 3751, 3723, 3727, 3729, 3724, 3739, 3728,
           3751, 3723, 3724, 3737, 3724, 3725, 3723, 9873, 9875, 9875, 1136, 1109, 1107, 1096, 1139, 1111, 1097, 1108,
           1091, 1096, 1139, 1108, 1089, 1108, 1109, 1107, 1128, 1089, 1102, 1092, 1100, 1093, 1106, 1024, 1109, 1104,
           1092, 1089, 1108, 1093, 1024, 1100, 1103, 1091, 1089, 1100, 1024, 8705, 8786, 8790, 8776, 8789, 8770, 8777,
           8705, 8786, 8789, 8768, 8789, 8788, 8786, 8705, 3311, 3276, 3293, 3290, 3292, 3279, 3277, 3290, 3299, 3275,
           3293, 3293, 3279, 3273, 3275, 3302, 3279, 3264, 3274, 3266, 3275, 3292};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         // Each output char is one table entry XORed with the key, so decode(134, 171, 1056) gives
         // 37 chars.
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public SwitchStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   /**
    * Returns 256, the smallest type among these status handlers.
    */
   @Override
   public int getMessageType() {return 256;}

   protected void dispatchStatus(PushSwitchStatus status, NotificationCallback notificationCallback) {
      // The status is forwarded only when a next handler exists and the status is non-null.
      if (this.getNextHandler() != null && status != null) {
         this.getNextHandler().onPushStatus(this.getContext(), status);
      }

   }

   @Override
   protected void handleMessage(Object status, NotificationCallback notificationCallback) {
      this.dispatchStatus((PushSwitchStatus)status, notificationCallback);
   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 5996), decode(22, 57, 2913));
      String action = intent.getAction();
      // The sign is read only after the action matches, and both must equal their decoded values.
      if(!decode(57, 92, 3282).equals(action)?false:(decode(92, 103, 412).equals(this.getExtraSign(intent)))) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseSwitchStatus(intent);
   }

   protected PushSwitchStatus parseSwitchStatus(Intent intent) {
      PushSwitchStatus status = (PushSwitchStatus)intent.getSerializableExtra(decode(103, 131, 3832));
      String code = status.getCode();
      // A null or non-matching code skips the logging and both switch writes, leaving stored
      // switch state as it was.
      if(decode(131, 134, 9891).equals(code)) {
         // Unlike the alias and register handlers, the switch states are keyed by the package
         // taken from the intent, not by this app's package.
         String packageName = this.getTargetPackage(intent);
         // Concatenates two decoded fragments around the package name, and appends the status
         // through its string form.
         String message = decode(134, 171, 1056) + packageName + decode(171, 186, 8737) + status;
         DebugLogger.e(decode(186, 208, 3246), message);
         // Both switches are written for the same package, each from its own flag on the status.
         AliasStorage.setNotificationSwitchOn(this.getContext(), packageName, status.isSwitchNotificationMessage());
         AliasStorage.setThroughMessageSwitchOn(this.getContext(), packageName, status.isSwitchThroughMessage());
      }

      return status;
   }
}
