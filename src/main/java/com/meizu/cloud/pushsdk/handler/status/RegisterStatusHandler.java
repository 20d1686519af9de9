/*
 * Handles register-status broadcasts. matchesIntent accepts an intent only when its action and
 * extra sign equal values decoded from the table. parseRegisterStatus then reads the
 * RegisterStatus extra and records a non-empty push id and its expiry in AliasStorage, and
 * handleMessage forwards the status down the handler chain. When a message is received, a task on
 * the shared executor may request a token once per set auth flag and store it for the push service
 * package.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.AliasStorage;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class RegisterStatusHandler extends AbstractMessageHandler {
   /**
    * XOR-encoded character table. Each decode call reads a fixed half-open slice of it, so the
    * start and end indices used by the callers must stay in step with the entries here.
    */
   private static short[] encoded = {1101, 1134, 1151, 1144, 1150, 1133, 1135, 1144, 1089, 1129, 1151, 1151, 1133, 1131,
           1129, 1092, 1133, 1122, 1128, 1120, 1129, 1150, 6836, 6835, 6822, 6837, 6835, 6887, 6805, 6818, 6816, 6830,
           6836, 6835, 6818, 6837, 6804, 6835, 6822, 6835, 6834, 6836, 6799, 6822, 6825, 6819, 6827, 6818, 6837, 6887,
           6826, 6822, 6835, 6820, 6831, 1678, 1666, 1664, 1731, 1664, 1672, 1668, 1687, 1688, 1731, 1675, 1665, 1684,
           1664, 1672, 1731, 1693, 1688, 1694, 1669, 1731, 1668, 1667, 1689, 1672, 1667, 1689, 1731, 1696, 1704, 1726,
           1726, 1708, 1706, 1704, 7613, 7594, 7592, 7590, 7612, 7611, 7594, 7613, 7568, 7612, 7611, 7598, 7611, 7610,
           7612, 8870, 8891, 8887, 8881, 8866, 8860, 8866, 8883, 8883, 8860, 8883, 8886, 8880, 8875, 8860, 8881, 8870,
           8868, 8874, 8880, 8887, 8870, 8881, 8860, 8880, 8887, 8866, 8887, 8886, 8880};

   // Decodes the characters in [start, end) of the table with the given XOR key.
   private static String decode(int start, int end, int key) {
      // Builds one char per table entry, so decode(22, 55, 6855) yields a 33-character string from
      // entries 22 through 54.
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public RegisterStatusHandler(Context context, HandlerCallback callback) {
      super(context, callback);
   }

   /**
    * Runs on the executor, not the caller's thread. The auth flag is cleared before stored auth
    * info is checked, so each set flag leads to at most one requestToken call, even when info
    * already exists or the token comes back empty. An empty token leaves stored info untouched.
    */
   private void fetchTokenWithRetry() {
      String servicePackageName = MzSystemUtils.getMzPushServicePackageName(this.getContext());
      if(AliasStorage.getAuthFlag(this.getContext(), servicePackageName)) {
         AliasStorage.setAuthFlag(this.getContext(), servicePackageName, false);
         if(!TextUtils.isEmpty(AliasStorage.getAuthInfo(this.getContext(), servicePackageName))) {
            return;
         }

         String token = this.requestToken();
         if(!TextUtils.isEmpty(token)) {
            AliasStorage.setAuthInfo(this.getContext(), servicePackageName, token);
         }
      }

   }

   /**
    * Returns 512, which differs from the type returned by each sibling status handler in this
    * package.
    */
   @Override
   public int getMessageType() {
      return 512;
   }

   protected void onRegisterStatus(RegisterStatus status) {
      // Queues the token work on the shared executor, so this method returns without waiting for
      // fetchTokenWithRetry to finish.
      ExecutorProvider.getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            RegisterStatusHandler.this.fetchTokenWithRetry();
         }
      });
   }

   protected void dispatchStatus(RegisterStatus status, NotificationCallback notificationCallback) {
      // Forwards only when a next handler exists and the status is non-null; otherwise the status
      // is dropped without error.
      if (this.getNextHandler() != null && status != null) {
         this.getNextHandler().onRegisterStatus(this.getContext(), status);
      }

   }

   @Override
   protected void handleMessage(Object status, NotificationCallback notificationCallback) {
      this.dispatchStatus((RegisterStatus)status, notificationCallback);
   }

   @Override
   public boolean matchesIntent(Intent intent) {
      DebugLogger.i(decode(0, 22, 1036), decode(22, 55, 6855));
      String action = intent.getAction();
      // The extra sign is read only after the action matches, and both must equal their decoded
      // values for a true result.
      if(!decode(55, 90, 1773).equals(action)?false:(decode(90, 105, 7631).equals(this.getExtraSign(intent)))) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected Object parseMessage(Intent intent) {
      return this.parseRegisterStatus(intent);
   }

   @Override
   protected void onMessageReceived(Object o) {
      onRegisterStatus((RegisterStatus)o);
   }

   protected RegisterStatus parseRegisterStatus(Intent intent) {
      // The cast expects the extra to hold a RegisterStatus; the push id and expiry are written
      // only when the push id is non-empty.
      RegisterStatus status = (RegisterStatus)intent.getSerializableExtra(decode(105, 135, 8899));
      if(!TextUtils.isEmpty(status.getPushId())) {
         AliasStorage.putPushId(this.getContext(), status.getPushId(), this.getContext().getPackageName());
         // Stores the expiry as absolute seconds: current milliseconds divided by 1000, plus
         // getExpireTime, cast to int. With 1,000,000,000 ms and an expire time of 3,600, the
         // stored value is 1,003,600.
         int expireAt = (int)(System.currentTimeMillis() / 1000L + status.getExpireTime());
         AliasStorage.putPushIdExpireTime(this.getContext(), expireAt, this.getContext().getPackageName());
      }

      return status;
   }
}
