/*
 * Handles tag-subscription status broadcasts with the same match, parse and forward steps as the
 * sibling handlers, but writes nothing to storage. parseSubTagsStatus only casts the SubTagsStatus
 * extra, and dispatchStatus hands a non-null status to the next handler.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsStatusHandler extends AbstractMessageHandler {
   /**
    * Table slices used here: 0–22 and 22–60 for the info log, 60–95 for the action, 95–110 for the
    * sign and 110–140 for the extra key.
    */
   private static short[] encoded = {5520, 5555, 5538, 5541, 5539, 5552, 5554, 5541, 5532, 5556, 5538, 5538, 5552, 5558,
           5556, 5529, 5552, 5567, 5557, 5565, 5556, 5539, 9971, 9972, 9953, 9970, 9972, 9888, 9939, 9973, 9954, 9939,
           9955, 9970, 9961, 9954, 9957, 9940, 9953, 9959, 9971, 9939, 9972, 9953, 9972, 9973, 9971, 9928, 9953, 9966,
           9956, 9964, 9957, 9970, 9888, 9965, 9953, 9972, 9955, 9960, 3133, 3121, 3123, 3184, 3123, 3131, 3127, 3108,
           3115, 3184, 3128, 3122, 3111, 3123, 3131, 3184, 3118, 3115, 3117, 3126, 3184, 3127, 3120, 3114, 3131, 3120,
           3114, 3184, 3091, 3099, 3085, 3085, 3103, 3097, 3099, 2198, 2192, 2183, 2234, 2193, 2180, 2178, 2198, 2234,
           2198, 2193, 2180, 2193, 2192, 2198, 3293, 3264, 3276, 3274, 3289, 3303, 3289, 3272, 3272, 3303, 3272, 3277,
           3275, 3280, 3303, 3275, 3277, 3290, 3303, 3276, 3289, 3295, 3275, 3303, 3275, 3276, 3289, 3276, 3277, 3275};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         // Each output char is one table entry XORed with the key, so decode(110, 140, 3256) gives
         // a 30-character key.
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public SubTagsStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   @Override
   public int getMessageType() {
      // 4096 >>> 1 evaluates to 2048.
      return 4096 >>> 1;
   }

   protected void dispatchStatus(SubTagsStatus status, NotificationCallback notificationCallback) {
      // If there is no next handler or the status is null, nothing is forwarded.
      if (this.getNextHandler() != null && status != null) {
         this.getNextHandler().onSubTagsStatus(this.getContext(), status);
      }

   }

   @Override
   protected void handleMessage(Object status, NotificationCallback notificationCallback) {
      this.dispatchStatus((SubTagsStatus)status, notificationCallback);
   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 5585), decode(22, 60, 9856));
      String action = intent.getAction();
      // The extra sign is compared only when the action already matches, and both must match for
      // true.
      if(!decode(60, 95, 3166).equals(action)?false:(decode(95, 110, 2277).equals(this.getExtraSign(intent)))) {
         return true;
      }

      return false;
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseSubTagsStatus(intent);
   }

   protected SubTagsStatus parseSubTagsStatus(Intent intent) {
      // getSerializableExtra returns null when the key is absent, and dispatchStatus then skips
      // forwarding.
      return (SubTagsStatus)intent.getSerializableExtra(decode(110, 140, 3256));
   }
}
