/*
 * Holds the settings and scheduling state of one alarm for AlarmScheduler: the delay, whether to
 * wake the device, the Runnable, the executor it runs on and a tag. Builder fills in the settings.
 * The scheduler later sets requestId, and either alarmListener or pendingIntent depending on the
 * API level. toString builds its text once and keeps it in description.
 */
package com.meizu.cloud.pushsdk.base.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.text.TextUtils;

public class AlarmTask {
  private static short[] ENCODED = {20915, 20878, 20874, 20866, 20885, 20892, 20876, 20866, 20894, 20880, 20872, 20885,
      20867, 20954, 18244, 18248, 18179, 18189, 18193, 18261, 22692, 22696, 22776, 22765, 22778, 22753, 22759,
      22764, 22709, 21543, 21547, 21628, 21610, 21600, 21614, 21630, 21627, 21558, 23444, 23448, 23513, 23515,
      23500, 23505, 23511, 23510, 23429, 23363, 23375, 23324, 23308, 23303, 23306, 23307, 23322, 23299, 23306,
      23378};
  String tag;
  String description;
  /**
   * Stays 0 until AlarmScheduler.schedule assigns an id; schedule and cancel use 0 to recognize
   * unscheduled tasks.
   */
  int requestId;
  boolean useRtc;
  Runnable task;
  long delayMillis;
  LooperExecutor executor;

  AlarmManager.OnAlarmListener alarmListener;
  PendingIntent pendingIntent;

  // Decodes an XOR-obfuscated slice of ENCODED.
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (ENCODED[start + i] ^ key);
    }
    return new String(chars);
  }

  AlarmTask(long delayMillis, boolean useRtc, LooperExecutor executor, Runnable task, String tag) {
    this.delayMillis = delayMillis;
    this.useRtc = useRtc;
    this.task = task;
    // Without an executor the task runs on the default TaskRunner thread. Builder has no setter
    // for its executor field, so every task built through it gets this default.
    this.executor = executor != null ? executor : TaskRunner.getDefault();
    this.tag = tag;
  }

  @Override
  public String toString() {
    // Built on the first call and reused afterwards, so later changes to requestId or other fields
    // do not show up in the text.
    if (TextUtils.isEmpty(description)) {
      description =
          decode(0, 14, 20967)
              + tag
              + decode(14, 20, 18280)
              + requestId
              + decode(20, 29, 22664)
              + delayMillis
              + decode(29, 38, 21515)
              + useRtc
              + decode(38, 47, 23480)
              + task
              + decode(47, 58, 23407)
              + executor
              + "}";
    }
    return description;
  }

  public static class Builder {
    private long delayMillis;
    /**
     * Passed to AlarmTask as useRtc, so it selects RTC_WAKEUP rather than controlling the timing
     * method.
     */
    private boolean exact;
    private Runnable task;
    private LooperExecutor executor;
    private String tag;

    public Builder setDelayMillis(long delayMillis) {
      this.delayMillis = delayMillis;
      return this;
    }

    public Builder setTask(Runnable runnable) {
      this.task = runnable;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setExact(boolean exact) {
      this.exact = exact;
      return this;
    }

    public AlarmTask build() {
      return new AlarmTask(this.delayMillis, this.exact, this.executor, this.task, this.tag);
    }
  }
}
