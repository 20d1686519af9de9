/*
 * While bound to a reward ad, listens for a broadcast that names an app package, and when the name
 * equals the ad's appPackageName, calls onAppInstalled on the reward listener and the detail
 * presenter and notifies the reward context. onBind reads the ad info, creates a WeakHandler and
 * registers the receiver on the activity; onUnbind unregisters it. The receiver only posts a
 * message with code 242 and the package name, and handleMessage does the matching.
 */
package com.kwad.sdk.reward.playable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.reward.RewardBasePresenter;
import com.kwad.sdk.reward.detail.RewardDetailPresenter;
import com.kwad.sdk.utils.WeakHandler;

public class RewardAppInstallPresenter extends RewardBasePresenter implements WeakHandler.HandlerCallback {
   /**
    * Range 0–35 gives the filter's action and range 35–42 its data scheme, each with its own key.
    */
   private static short[] encodedChars = new short[]{2608, 2623, 2613, 2595, 2622, 2616, 2613, 2687, 2616, 2623, 2597, 2612, 2623, 2597,
           2687, 2608, 2610, 2597, 2616, 2622, 2623, 2687, 2561, 2576, 2578, 2586, 2576, 2582, 2580, 2574, 2576, 2581,
           2581, 2580, 2581, 6152, 6169, 6171, 6163, 6169, 6175, 6173};
   private AdInfo adInfo;
   private Handler handler;
   private RewardDetailPresenter adPresenter;
   private BroadcastReceiver installReceiver = new BroadcastReceiver() {
      // The receiver has its own table; range 0–35 gives the action that onReceive compares
      // against.
      private static short[] encodedChars = new short[]{29206, 29209, 29203, 29189, 29208, 29214, 29203, 29273, 29214, 29209, 29187, 29202,
              29209, 29187, 29273, 29206, 29204, 29187, 29214, 29208, 29209, 29273, 29223, 29238, 29236, 29244, 29238,
              29232, 29234, 29224, 29238, 29235, 29235, 29234, 29235};

      // Decodes an obfuscated string stored in encodedChars.
      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];

         for(int index = 0; index < end - start; ++index) {
            chars[index] = (char)(encodedChars[start + index] ^ key);
         }

         return new String(chars);
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         String packageName;
         if (TextUtils.equals(decode(0, 35, 29303), action) && intent.getData() != null) {
            // The package name is the scheme-specific part of the intent's data URI; any other
            // action, or a missing URI, gives null.
            packageName = intent.getData().getSchemeSpecificPart();
         } else {
            packageName = null;
         }

         if (!TextUtils.isEmpty(packageName)) {
            // 242 marks a package event for handleMsg
            Message message = RewardAppInstallPresenter.this.handler.obtainMessage(242);
            message.obj = packageName;
            // The message goes to the WeakHandler, which calls handleMessage on this presenter.
            message.sendToTarget();
         }
      }
   };

   // Decodes an obfuscated string stored in encodedChars.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedChars[start + index] ^ key);
      }

      return new String(chars);
   }

   private void registerReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction(decode(0, 35, 2641));
      filter.addDataScheme(decode(35, 42, 6264));
      // Registered on the activity, so each bind must be matched by the unregister in onUnbind.
      this.rewardContext.activity.registerReceiver(this.installReceiver, filter);
   }

   private void unregisterReceiver() {
      if (this.rewardContext.activity != null) {
         this.rewardContext.activity.unregisterReceiver(this.installReceiver);
      }

   }

   @Override
   protected void onBind() {
      super.onBind();
      this.adInfo = AdTemplateUtils.getFirstAdInfo(this.rewardContext.adTemplate);
      this.adPresenter = this.rewardContext.detailPresenter;
      // Created before registerReceiver so that the handler the receiver uses already exists when
      // the first broadcast arrives.
      this.handler = new WeakHandler(this);
      this.registerReceiver();
   }

   @Override
   protected void onUnbind() {
      super.onUnbind();
      this.unregisterReceiver();
   }

   @Override
   public void handleMessage(Message message) {
      // adInfo is set in onBind; a message that is not code 242, or has no name, or names a
      // different package, is ignored.
      if (message.what == 242 && message.obj != null && message.obj.equals(this.adInfo.adBaseInfo.appPackageName)) {
         // rewardListener is optional, but adPresenter and rewardContext are called without a null
         // check.
         if (this.rewardContext.rewardListener != null) {
            this.rewardContext.rewardListener.onAppInstalled();
         }

         this.adPresenter.onAppInstalled();
         this.rewardContext.notifyAppInstalled();
      }

   }
}
