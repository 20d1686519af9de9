/*
 * Matches incoming intents for message type 0x2000 and turns each match into a shown notification
 * plus a show statistic. matchesIntent accepts an intent only when both its action and its sign
 * extra equal fixed decoded strings, and parseMessage then reads the MessageV3 from a single
 * parcelable extra. handleMessage gives the message to the notification callback and then calls
 * onMessageReceived, whose reportClick only writes a log entry. onMessageHandled sends the show
 * statistic through StatisticsUtil.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

/**
 * Handles intents for message type 0x2000: the notification messages held back until their display
 * window opened (NotificationMessageHandler.onMessageShown sets the alarm that brings them). It shows
 * the notification and reports the show.
 */
public class ClickMessageHandler extends NotificationMessageHandler {
  /**
   * Holds every string this class uses as XOR-encoded chars. Each call site reads its own slice
   * with its own key, so the start and end pairs must stay in step with the table if entries
   * change.
   */
  private static short[] ENCODED = {6076, 6047, 6030, 6025, 6031, 6044, 6046, 6025, 6064, 6040, 6030, 6030, 6044, 6042,
      6040, 6069, 6044, 6035, 6041, 6033, 6040, 6031, 5374, 5369, 5356, 5375, 5369, 5293, 5342, 5358, 5349, 5352,
      5353, 5368, 5345, 5352, 5315, 5346, 5369, 5348, 5355, 5348, 5358, 5356, 5369, 5348, 5346, 5347, 5317, 5356,
      5347, 5353, 5345, 5352, 5375, 5293, 5344, 5356, 5369, 5358, 5349, 1780, 1784, 1786, 1721, 1786, 1778, 1790,
      1773, 1762, 1721, 1777, 1787, 1774, 1786, 1778, 1721, 1767, 1762, 1764, 1791, 1721, 1790, 1785, 1763, 1778,
      1785, 1763, 1721, 1754, 1746, 1732, 1732, 1750, 1744, 1746, 7075, 7091, 7096, 7093, 7092, 7077, 7100, 7093,
      7055, 7102, 7103, 7076, 7097, 7094, 7097, 7091, 7089, 7076, 7097, 7103, 7102, 11, 40, 57, 62, 56, 43, 41,
      62, 7, 47, 57, 57, 43, 45, 47, 2, 43, 36, 46, 38, 47, 56, 2861, 2845, 2838, 2843, 2842, 2827, 2834, 2843,
      2864, 2833, 2826, 2839, 2840, 2839, 2845, 2847, 2826, 2839, 2833, 2832, 2870, 2847, 2832, 2842, 2834, 2843,
      2828, 2910, 2842, 2833, 2832, 2905, 2826, 2910, 2828, 2843, 2830, 2843, 2847, 2826, 2910, 2827, 2830, 2834,
      2833, 2847, 2842, 2910, 2828, 2843, 2845, 2843, 2839, 2824, 2843, 2828, 2910, 2830, 2827, 2829, 2838, 2910,
      2843, 2824, 2843, 2832, 2826, 4673, 4700, 4688, 4694, 4677, 4731, 4677, 4692, 4692, 4731, 4692, 4689, 4695,
      4684, 4731, 4695, 4679, 4684, 4673, 4672, 4689, 4680, 4673, 4731, 4682, 4683, 4688, 4685, 4674, 4685, 4679,
      4677, 4688, 4685, 4683, 4682, 4731, 4681, 4673, 4695, 4695, 4677, 4675, 4673};

  // Decodes the slice [start, end) of the table by XOR with the key.
  private static String decode(int start, int end, int key) {
    // Output length is end - start. For example, decode(0, 22, key) reads ENCODED[0] through
    // ENCODED[21] and gives 22 chars. A slice outside the table throws an index exception, and end
    // < start throws on the array size.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  public ClickMessageHandler(Context context, HandlerCallback callback) {
    super(context, callback);
  }

  @Override
  public int getMessageType() {
    // This is the type code the handler answers for. ReceiveMessageHandler in this package answers
    // for 0x80000.
    return 0x2000;
  }

  @Override
  protected void handleMessage(MessageV3 message, NotificationCallback callback) {
    // With no callback, nothing is shown and onMessageReceived doesn't run here.
    if (callback != null) {
      callback.show(message);
      // Runs after the notification is shown. reportClick only logs and sends no statistics.
      onMessageReceived(message);
    }
  }

  @Override
  public boolean matchesIntent(Intent intent) {
    // Logging comes before the checks, so every candidate intent is logged whether or not it
    // matches.
    DebugLogger.i(decode(0, 22, 6141), decode(22, 61, 5261));
    // The constant is on the left of equals, so a null action gives false rather than throwing.
    // The sign is only read once the action matches, and both must match.
    if (decode(61, 96, 1687)
        .equals(intent.getAction())) {
      String sign = getExtraSign(intent);
      if (decode(96, 117, 7120).equals(sign)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onMessageReceived(MessageV3 message) {
    reportClick(message);
  }

  @Override
  protected MessageV3 parseMessage(Intent intent) {
    return parseMessageFromIntent(intent);
  }

  @Override
  protected void reportClick(MessageV3 messageV3) {
    DebugLogger.e(decode(117, 139, 74), decode(139, 206, 2942));
  }

  @Override
  protected void onMessageHandled(MessageV3 message) {
    // Reports the show once the message is handled.
    reportShow(message);
  }

  @Override
  protected int getDisplayState(MessageV3 message) {
    return computeDisplayState(message);
  }

  @Override
  protected void reportShow(MessageV3 messageV3) {
    // Sends the show statistic built from the message's upload package name, device id, task id,
    // seq id, push timestamp and delayed-report millis. messageV3 must be non-null.
    StatisticsUtil.reportShow(getContext(), messageV3.getUploadDataPackageName(),
        messageV3.getDeviceId(),
        messageV3.getTaskId(), messageV3.getSeqId(),
        messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
  }

  /**
   * Returns 0 for every message, and getDisplayState passes this value straight through, so a
   * subclass changes the display state by overriding this method.
   */
  protected int computeDisplayState(MessageV3 messageV3) {
    return 0;
  }

  @Override
  protected MessageV3 parseMessageFromIntent(Intent intent) {
    // Returns null when the intent has no such extra, and that null reaches the caller of
    // parseMessage.
    return intent.getParcelableExtra(decode(206, 250, 4644));
  }

}
