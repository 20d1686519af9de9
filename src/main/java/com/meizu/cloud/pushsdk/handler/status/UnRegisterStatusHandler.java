/*
 * Handles unregister status broadcasts. matchesIntent tests the action and extra sign against
 * decoded values. parseUnRegisterStatus reads the UnRegisterStatus extra and blanks the stored
 * push id for this app's package when the status reports success. handleMessage forwards the
 * status to the next handler.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.AliasStorage;

public class UnRegisterStatusHandler extends AbstractMessageHandler {
   /**
    * Table slices used here: 0–22 and 22–57 for the info log, 57–92 for the action, 92–110 for the
    * sign and 110–143 for the extra key.
    */
   private static short[] encoded = {1295, 1324, 1341, 1338, 1340, 1327, 1325, 1338, 1283, 1323, 1341, 1341, 1327, 1321,
           1323, 1286, 1327, 1312, 1322, 1314, 1323, 1340, 8796, 8795, 8782, 8797, 8795, 8719, 8826, 8769, 8829, 8778,
           8776, 8774, 8796, 8795, 8778, 8797, 8828, 8795, 8782, 8795, 8794, 8796, 8807, 8782, 8769, 8779, 8771, 8778,
           8797, 8719, 8770, 8782, 8795, 8780, 8775, 3248, 3260, 3262, 3325, 3262, 3254, 3258, 3241, 3238, 3325, 3253,
           3263, 3242, 3262, 3254, 3325, 3235, 3238, 3232, 3259, 3325, 3258, 3261, 3239, 3254, 3261, 3239, 3325, 3230,
           3222, 3200, 3200, 3218, 3220, 3222, 2239, 2212, 2197, 2232, 2223, 2221, 2211, 2233, 2238, 2223, 2232, 2197,
           2233, 2238, 2219, 2238, 2239, 2233, 2193, 2188, 2176, 2182, 2197, 2219, 2197, 2180, 2180, 2219, 2180, 2177,
           2183, 2204, 2219, 2177, 2202, 2219, 2182, 2193, 2195, 2205, 2183, 2176, 2193, 2182, 2219, 2183, 2176, 2197,
           2176, 2177, 2183};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         // Each output char is one table entry XORed with the key, so decode(92, 110, 2250) gives
         // 18 chars.
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public UnRegisterStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   @Override
   public int getMessageType() {
      // 256 * 4 evaluates to 1024.
      return 256 * 4;
   }

   protected void dispatchStatus(UnRegisterStatus status, NotificationCallback notificationCallback) {
      // Nothing is forwarded when the next handler is missing or the status is null.
      if (this.getNextHandler() != null && status != null) {
         this.getNextHandler().onUnRegisterStatus(this.getContext(), status);
      }

   }

   @Override
   protected void handleMessage(Object status, NotificationCallback notificationCallback) {
      this.dispatchStatus((UnRegisterStatus)status, notificationCallback);
   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 1358), decode(22, 57, 8751));
      String action = intent.getAction();
      // Short-circuits, so the extra sign is compared only after the action matches.
      if(!decode(57, 92, 3283).equals(action)?false:(decode(92, 110, 2250).equals(this.getExtraSign(intent)))) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseUnRegisterStatus(intent);
   }

   protected UnRegisterStatus parseUnRegisterStatus(Intent intent) {
      UnRegisterStatus status = (UnRegisterStatus)intent.getSerializableExtra(decode(110, 143, 2292));
      // Only a successful unregister changes storage; a failed one keeps the push id that
      // RegisterStatusHandler saved.
      if(status.isUnRegisterSuccess()) {
         // Writes an empty string as the push id under this app's package, the same key
         // RegisterStatusHandler uses when it saves a non-empty id.
         AliasStorage.putPushId(this.getContext(), "", this.getContext().getPackageName());
      }

      return status;
   }
}
