/*
 * Queues service intents for notification messages and starts them when a given broadcast arrives.
 * The constructor registers a receiver for that broadcast. cacheIntent stores an intent after
 * dropping any queued intent whose message names the same upload package, ignoring case, so a
 * package's older queued intent is replaced by its newer one. When the receiver sees its action,
 * flushPendingIntents starts the queued intents with context.startService and mutes sound, lights
 * and vibration on every one but the last. Both queue operations lock on this instance.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentCache {
  /**
   * Holds this class's strings as XOR-encoded chars, read by slice and key through decode. Offsets
   * must stay in step with the table.
   */
  private static short[] ENCODED = {490, 474, 449, 463, 448, 476, 486, 455, 476, 449, 462, 449, 459, 457, 476, 449, 455,
      454, 7870, 7865, 7852, 7871, 7865, 7917, 7855, 7871, 7844, 7850, 7845, 7865, 7917, 7843, 7842, 7865, 7844,
      7851, 7844, 7854, 7852, 7865, 7844, 7842, 7843, 7917, 7870, 7848, 7871, 7867, 7844, 7854, 7848, 7917, 9980,
      9932, 9943, 9945, 9942, 9930, 9968, 9937, 9930, 9943, 9944, 9943, 9949, 9951, 9930, 9943, 9937, 9936, 4585,
      4607, 4596, 4606, 4538, 4600, 4584, 4595, 4605, 4594, 4590, 4538, 4596, 4597, 4590, 4595, 4604, 4595, 4601,
      4603, 4590, 4595, 4597, 4596, 4538, 4607, 4584, 4584, 4597, 4584, 4538, 2063, 2066, 2078, 2072, 2059, 2101,
      2059, 2074, 2074, 2101, 2074, 2079, 2073, 2050, 2101, 2056, 2072, 2051, 2061, 2050, 2078, 2101, 2052, 2053,
      2078, 2051, 2060, 2051, 2057, 2059, 2078, 2051, 2053, 2052, 2101, 2055, 2063, 2073, 2073, 2059, 2061, 2063,
      39, 40, 34, 52, 41, 47, 34, 104, 47, 40, 50, 35, 40, 50, 104, 39, 37, 50, 47, 41, 40, 104, 19, 21, 3, 20,
      25, 22, 20, 3, 21, 3, 8, 18, 1899, 1910, 1914, 1916, 1903, 1873, 1903, 1918, 1918, 1873, 1918, 1915, 1917,
      1894, 1873, 1900, 1916, 1895, 1897, 1894, 1914, 1873, 1888, 1889, 1914, 1895, 1896, 1895, 1901, 1903, 1914,
      1895, 1889, 1888, 1873, 1891, 1899, 1917, 1917, 1903, 1897, 1899, 9567, 9583, 9588, 9594, 9589, 9577, 9555,
      9586, 9577, 9588, 9595, 9588, 9598, 9596, 9577, 9588, 9586, 9587, 2791, 2786, 2786, 2726, 2788, 2804, 2799,
      2785, 2798, 2802, 2726, 2792, 2793, 2802, 2799, 2784, 2799, 2789, 2791, 2802, 2799, 2793, 2792, 2726, 2799,
      2792, 2802, 2787, 2792, 2802, 2730, 2726, 2799, 2792, 2802, 2787, 2792, 2802, 2726, 2794, 2799, 2805, 2802,
      2748, 2726};
  /**
   * Used both to register the receiver and to start the queued services.
   */
  private Context context;
  /**
   * Built once in registerReceiver. The null check there keeps an existing instance instead of
   * creating a second one.
   */
  private BroadcastReceiver receiver;
  /**
   * Created lazily by cacheIntent and null until the first intent is cached. It is only read or
   * changed while holding the lock on this.
   */
  private List<Intent> pendingIntents;

  // Decodes the slice [start, end) of the table by XOR with the key.
  private static String decode(int start, int end, int key) {
    // Output length is end - start. For example, decode(0, 18, key) gives 18 chars taken from
    // ENCODED[0] through ENCODED[17].
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Registration runs inside the constructor, so the receiver is active as soon as the cache
   * exists.
   */
  public IntentCache(Context context) {
    this.context = context;
    registerReceiver();
  }

  private void flushPendingIntents() {
    synchronized (this) {
      // A missing list or an empty one means there is nothing to start.
      if (pendingIntents == null || pendingIntents.size() == 0) {
        return;
      }
      int index = 0;
      // length is fixed before the loop, so the last-position test is unaffected by removals made
      // during it. With three queued intents, positions 0 and 1 lose their effects and position 2
      // keeps them.
      final int length = pendingIntents.size();
      Iterator<Intent> itr = pendingIntents.iterator();
      while (itr.hasNext()) {
        Intent intent = itr.next();
        try {
          // Only the last pending intent keeps its sound, lights and vibration.
          if (index++ != (length - 1)) {
            clearNotificationEffects(intent);
          }
          DebugLogger.d(decode(0, 18, 424), decode(18, 52, 7885)
              + intent);
          context.startService(intent);
          // Removal happens only after startService returns. If it throws, the intent stays queued
          // and is retried on the next flush.
          itr.remove();
        } catch (Exception e) {
          DebugLogger.e(decode(52, 70, 9918),
              decode(70, 101, 4506) + e.getMessage());
        }
      }
    }
  }

  private void clearNotificationEffects(Intent intent) {
    // An intent without this message extra is left unchanged.
    MessageV3 message = intent.getParcelableExtra(decode(101, 143, 2154));
    if (message == null) {
      return;
    }
    AdvanceSetting advanceSetting = message.getAdvanceSetting();
    AdvanceSettingEx advanceSettingEx = message.getAdvanceSettingEx();
    // Effects are cleared only when both setting objects exist. Clearing the sound title as well
    // keeps a custom sound from playing.
    if (advanceSetting != null && advanceSettingEx != null) {
      advanceSettingEx.setSoundTitle(null);
      advanceSetting.getNotifyType().setSound(false);
      advanceSetting.getNotifyType().setLights(false);
      advanceSetting.getNotifyType().setVibrate(false);
    }
  }

  private void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    // The filter holds a single action, and onReceive checks the action again before flushing.
    intentFilter.addAction(decode(143, 177, 70));
    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        private short[] localEncoded = {26849, 26862, 26852, 26866, 26863, 26857, 26852, 26798, 26857, 26862, 26868,
            26853, 26862, 26868, 26798, 26849, 26851, 26868, 26857, 26863, 26862, 26798, 26837, 26835,
            26821, 26834, 26847, 26832, 26834, 26821, 26835, 26821, 26830, 26836};

        // Decodes the slice [start, end) of this receiver's table by XOR with the key.
        private String localDecode(int start, int end, int key) {
          char[] chars = new char[end - start];
          for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (localEncoded[start + index] ^ key);
          }
          return new String(chars);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // The comparison ignores case. Any other action, including null, is ignored.
          if (!localDecode(0, 34, 26752).equalsIgnoreCase(action)) {
            return;
          }
          // Takes the same lock as cacheIntent, so a flush and a cache call never interleave.
          flushPendingIntents();
        }
      };
    }
    context.registerReceiver(receiver, intentFilter);
  }

  public void cacheIntent(Intent intent, String packageName) {
    synchronized (this) {
      // A null intent or an empty package name is dropped without queueing.
      if (intent == null || TextUtils.isEmpty(packageName)) {
        return;
      }
      if (pendingIntents == null) {
        pendingIntents = new ArrayList<>();
      } else {
        Iterator<Intent> itr = pendingIntents.iterator();
        while (itr.hasNext()) {
          Intent pending = itr.next();
          MessageV3 message = pending.getParcelableExtra(decode(177, 219, 1806));
          // Queued intents whose message, or whose message's upload package name, is null are
          // kept.
          if (message != null && message.getUploadDataPackageName() != null
              && packageName.equalsIgnoreCase(message.getUploadDataPackageName())) {
            itr.remove();
          }
        }
      }
      // The new intent goes to the end of the list, so at flush time it keeps its effects unless a
      // later intent is added after it.
      pendingIntents.add(intent);
      DebugLogger.d(decode(219, 237, 9501), decode(237, 282, 2694) + pendingIntents);
    }
  }
}
