/*
 * Matches incoming intents for message type 0x80000: the action and the sign extra must both equal
 * fixed decoded strings, and the MessageV3 is read from one parcelable extra. handleMessage is not
 * overridden, so showing the message follows the inherited NotificationMessageHandler logic.
 * onMessageReceived leads to reportClick, which only writes a log entry. onMessageHandled sends
 * the show statistic through StatisticsUtil.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

public class ReceiveMessageHandler extends NotificationMessageHandler {
  /**
   * Holds this class's strings as XOR-encoded chars, read by slice and key through decode. Offsets
   * must stay in step with the table.
   */
  private static short[] ENCODED = {1593, 1562, 1547, 1548, 1546, 1561, 1563, 1548, 1589, 1565, 1547, 1547, 1561, 1567,
      1565, 1584, 1561, 1558, 1564, 1556, 1565, 1546, 705, 710, 723, 704, 710, 658, 752, 704, 731, 725, 730, 710,
      764, 733, 710, 731, 724, 731, 721, 723, 710, 731, 733, 732, 762, 723, 732, 726, 734, 727, 704, 658, 735,
      723, 710, 721, 730, 6335, 6323, 6321, 6386, 6321, 6329, 6325, 6310, 6313, 6386, 6330, 6320, 6309, 6321,
      6329, 6386, 6316, 6313, 6319, 6324, 6386, 6325, 6322, 6312, 6329, 6322, 6312, 6386, 6289, 6297, 6287, 6287,
      6301, 6299, 6297, 5648, 5632, 5659, 5653, 5658, 5638, 5677, 5660, 5661, 5638, 5659, 5652, 5659, 5649, 5651,
      5638, 5659, 5661, 5660, 5677, 5663, 5655, 5633, 5633, 5651, 5653, 5655, 1696, 1667, 1682, 1685, 1683, 1664,
      1666, 1685, 1708, 1668, 1682, 1682, 1664, 1670, 1668, 1705, 1664, 1679, 1669, 1677, 1668, 1683, 8464, 8480,
      8507, 8501, 8506, 8486, 8476, 8509, 8486, 8507, 8500, 8507, 8497, 8499, 8486, 8507, 8509, 8508, 8474, 8499,
      8508, 8502, 8510, 8503, 8480, 8562, 8502, 8509, 8508, 8565, 8486, 8562, 8480, 8503, 8482, 8503, 8499, 8486,
      8562, 8487, 8482, 8510, 8509, 8499, 8502, 8562, 8480, 8503, 8497, 8503, 8507, 8484, 8503, 8480, 8562, 8482,
      8487, 8481, 8506, 8562, 8503, 8484, 8503, 8508, 8486, 6895, 6898, 6910, 6904, 6891, 6869, 6891, 6906, 6906,
      6869, 6906, 6911, 6905, 6882, 6869, 6888, 6904, 6883, 6893, 6882, 6910, 6869, 6884, 6885, 6910, 6883, 6892,
      6883, 6889, 6891, 6910, 6883, 6885, 6884, 6869, 6887, 6895, 6905, 6905, 6891, 6893, 6895};

  // Decodes the slice [start, end) of the table by XOR with the key.
  private static String decode(int start, int end, int key) {
    // Output length is end - start. For example, decode(22, 59, key) gives 37 chars taken from
    // ENCODED[22] through ENCODED[58].
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

  public ReceiveMessageHandler(Context context, HandlerCallback callback) {
    super(context, callback);
  }

  @Override
  public int getMessageType() {
    return 0x80000;
  }

  @Override
  public boolean matchesIntent(Intent intent) {
    // Every candidate intent is logged before the checks run.
    DebugLogger.i(decode(0, 22, 1656), decode(22, 59, 690));
    // A null action gives false here instead of throwing. The sign extra is only read after the
    // action matches.
    if (decode(59, 94, 6364)
        .equals(intent.getAction())) {
      String sign = getExtraSign(intent);
      if (decode(94, 121, 5746).equals(sign)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onMessageReceived(MessageV3 message) {
    // reportClick only writes an error-level log entry, so receiving a message sends no click
    // statistic.
    reportClick(message);
  }

  @Override
  protected MessageV3 parseMessage(Intent intent) {
    return parseMessageFromIntent(intent);
  }

  @Override
  protected void reportClick(MessageV3 messageV3) {
    DebugLogger.e(decode(121, 143, 1761), decode(143, 208, 8530));
  }

  @Override
  protected void onMessageHandled(MessageV3 message) {
    // The show statistic is sent only from this hook, once the inherited flow reports the message
    // as handled.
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
   * Returns 0 for every message. getDisplayState passes it straight through, so a subclass can
   * override this to change the state.
   */
  protected int computeDisplayState(MessageV3 messageV3) {
    return 0;
  }

  @Override
  protected MessageV3 parseMessageFromIntent(Intent intent) {
    // Returns null when the intent lacks this extra.
    return intent.getParcelableExtra(decode(208, 250, 6794));
  }
}
