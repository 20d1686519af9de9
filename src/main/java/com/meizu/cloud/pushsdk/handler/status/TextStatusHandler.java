/*
 * Handles broadcasts that carry a plain string. matchesIntent tests the action and extra sign
 * against decoded values, parseStringExtra reads one string extra, and dispatchString hands a
 * non-null string to the next handler.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class TextStatusHandler extends AbstractMessageHandler {
   /**
    * Table slices used here: 0–22 and 22–61 for the info log, 61–96 for the action, 96–125 for the
    * sign, and 125–169 for the 44-character extra key.
    */
   private static short[] encoded = {420, 391, 406, 401, 407, 388, 390, 401, 424, 384, 406, 406, 388, 386, 384, 429, 388,
           395, 385, 393, 384, 407, 84, 83, 70, 85, 83, 7, 117, 66, 68, 66, 78, 81, 66, 105, 72, 83, 78, 65, 94, 106,
           66, 84, 84, 70, 64, 66, 111, 70, 73, 67, 75, 66, 85, 7, 74, 70, 83, 68, 79, 9382, 9386, 9384, 9451, 9384,
           9376, 9388, 9407, 9392, 9451, 9379, 9385, 9404, 9384, 9376, 9451, 9397, 9392, 9398, 9389, 9451, 9388, 9387,
           9393, 9376, 9387, 9393, 9451, 9352, 9344, 9366, 9366, 9348, 9346, 9344, 6771, 6756, 6770, 6769, 6766, 6767,
           6770, 6756, 6750, 6767, 6766, 6773, 6760, 6759, 6760, 6754, 6752, 6773, 6760, 6766, 6767, 6750, 6764, 6756,
           6770, 6770, 6752, 6758, 6756, 3560, 3573, 3577, 3583, 3564, 3538, 3564, 3581, 3581, 3538, 3581, 3576, 3582,
           3557, 3538, 3583, 3560, 3582, 3581, 3554, 3555, 3582, 3560, 3538, 3555, 3554, 3577, 3556, 3563, 3556, 3566,
           3564, 3577, 3556, 3554, 3555, 3538, 3552, 3560, 3582, 3582, 3564, 3562, 3560};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         // Each output char is one table entry XORed with the key, so the slice length sets the
         // string length.
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public TextStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   /**
    * Returns 16384, the largest type among these status handlers.
    */
   @Override
   public int getMessageType() {return 16384;}

   @Override
   protected void handleMessage(Object message, NotificationCallback notificationCallback) {
      this.dispatchString((String)message, notificationCallback);
   }

   protected void dispatchString(String message, NotificationCallback notificationCallback) {
      // A missing extra arrives here as null, and nothing is forwarded.
      if (this.getNextHandler() != null && message != null) {
         this.getNextHandler().c(this.getContext(), message);
      }

   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 485), decode(22, 61, 39));
      String action = intent.getAction();
      // The sign is compared only when the action matches, and both comparisons must succeed for
      // true.
      if(!decode(61, 96, 9413).equals(action)?false:(decode(96, 125, 6657).equals(this.getExtraSign(intent)))) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseStringExtra(intent);
   }

   protected String parseStringExtra(Intent intent) {
      // getStringExtra returns null when the key is absent, which dispatchString then skips.
      return intent.getStringExtra(decode(125, 169, 3469));
   }
}
