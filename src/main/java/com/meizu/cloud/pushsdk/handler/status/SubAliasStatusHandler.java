/*
 * Handles alias-subscription status broadcasts. matchesIntent checks the action and extra sign
 * against decoded values. parseSubAliasStatus reads the SubAliasStatus extra and saves its alias
 * under this app's own package when the result code equals a decoded three-character value.
 * handleMessage passes the status to the next handler in the chain.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.AliasStorage;

public class SubAliasStatusHandler extends AbstractMessageHandler {
   /**
    * Table slices used here: 0–22 and 22–61 for the info log, 61–96 for the action, 96–112 for the
    * sign, 112–143 for the extra key and 143–146 for the success code.
    */
   private static short[] encoded = {159, 188, 173, 170, 172, 191, 189, 170, 147, 187, 173, 173, 191, 185, 187, 150, 191,
           176, 186, 178, 187, 172, 4481, 4486, 4499, 4480, 4486, 4562, 4513, 4487, 4496, 4513, 4497, 4480, 4507, 4496,
           4503, 4531, 4510, 4507, 4499, 4481, 4513, 4486, 4499, 4486, 4487, 4481, 4538, 4499, 4508, 4502, 4510, 4503,
           4480, 4562, 4511, 4499, 4486, 4497, 4506, 1275, 1271, 1269, 1206, 1269, 1277, 1265, 1250, 1261, 1206, 1278,
           1268, 1249, 1269, 1277, 1206, 1256, 1261, 1259, 1264, 1206, 1265, 1270, 1260, 1277, 1270, 1260, 1206, 1237,
           1245, 1227, 1227, 1241, 1247, 1245, 2347, 2349, 2362, 2311, 2361, 2356, 2353, 2361, 2347, 2311, 2347, 2348,
           2361, 2348, 2349, 2347, 4652, 4657, 4669, 4667, 4648, 4630, 4648, 4665, 4665, 4630, 4665, 4668, 4666, 4641,
           4630, 4666, 4668, 4651, 4630, 4648, 4645, 4640, 4648, 4666, 4630, 4666, 4669, 4648, 4669, 4668, 4666, 9936,
           9938, 9938};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      // Each output char is one table entry XORed with the key, so decode(143, 146, 9954) gives
      // exactly three chars.
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public SubAliasStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   /**
    * Keys the alias by this app's package name, not by any package carried in the intent.
    */
   private void saveAlias(String alias) {
      AliasStorage.putAlias(this.getContext(), this.getContext().getPackageName(), alias);
   }

   /**
    * Returns 4096, twice the 2048 returned by SubTagsStatusHandler.
    */
   @Override
   public int getMessageType() {return 4096;}

   protected void dispatchStatus(SubAliasStatus status, NotificationCallback notificationCallback) {
      // A null status or a missing next handler ends processing here without error.
      if (this.getNextHandler() != null && status != null) {
         this.getNextHandler().onSubAliasStatus(this.getContext(), status);
      }

   }

   @Override
   protected void handleMessage(Object status, NotificationCallback notificationCallback) {
      this.dispatchStatus((SubAliasStatus)status, notificationCallback);
   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 222), decode(22, 61, 4594));
      String action = intent.getAction();
      // Short-circuits, so the extra sign is compared only after the action matches.
      if(!decode(61, 96, 1176).equals(action)?false:(decode(96, 112, 2392).equals(this.getExtraSign(intent)))) {
         return true;
      }

      return false;
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseSubAliasStatus(intent);
   }

   protected SubAliasStatus parseSubAliasStatus(Intent intent) {
      SubAliasStatus status = (SubAliasStatus)intent.getSerializableExtra(decode(112, 143, 4681));
      String code = status.getCode();
      // equals is called on the non-null decoded string, so a null code gives false and skips the
      // save, just as any other non-matching code does.
      if(decode(143, 146, 9954).equals(code)) {
         this.saveAlias(status.getAlias());
      }

      return status;
   }
}
