/*
 * Keeps a debug switch and a minimum level, and writes messages to the Android log. enable writes
 * a one-time banner, stores the level and turns the switch on; isLoggable then checks both. log
 * joins the caller's tag onto the message and sends it to printLog under a fixed LOG_TAG. Neither
 * log nor printLog checks the switch, so callers must ask isLoggable first.
 */
package com.huawei.hms.stats;

import android.util.Log;

public class DebugLogger {
   /**
    * One table backs all six string constants. Each constant is its own slice with its own key,
    * and each is decoded once in the static initializer below.
    */
   private static short[] encodedStrings = new short[]{1512, 1481, 1505, 1486, 1473, 1484, 1497, 1492, 1481, 1475, 1491, 1523, 1508, 1515, 1535, 1426, 1422, 1426, 1422, 1424, 1422, 1427, 1424, 1429, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 506, 461, 487, 142, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 2630, 2663, 2639, 2656, 2671, 2658, 2679, 2682, 2663, 2669, 2685, 2653, 2634, 2629, 9831, 9828, 9850, 8634, 8603, 8627, 8604, 8595, 8606, 8587, 8582, 8603, 8593, 8577, 8609, 8630, 8633};
   private static final String INFO_PREFIX;
   private static final String BANNER_START;
   private static final String BANNER_END;
   private static final String BANNER_TAG;
   private static final String SEPARATOR;
   private static final String LOG_TAG;
   /**
    * isLoggable returns false while this is false, whatever the level. enable sets minLevel before
    * it sets this flag, so the default INFO is never read by isLoggable in this class.
    */
   private boolean enabled = false;
   private int minLevel = Log.INFO;

   static {
      INFO_PREFIX = decode(0, 24, 1440);
      BANNER_START = decode(24, 65, 455);
      BANNER_END = decode(65, 105, 132);
      BANNER_TAG = decode(105, 119, 2574);
      SEPARATOR = decode(119, 122, 9818);
      LOG_TAG = decode(122, 136, 8690);
   }

   // Decodes a slice of the XOR-encoded string table.
   private static String decode(int start, int end, int xorKey) {
      // end is exclusive, so the result has end - start chars. For example, decode(0, 24, ...)
      // reads table entries 0 to 23. A slice past the table's length would throw during class
      // initialization.
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedStrings[start + index] ^ xorKey);
      }

      return new String(chars);
   }

   private static String getBannerInfo() {
      // The debug tag is read on each call, so the banner shows the tag as it is when enable runs.
      return INFO_PREFIX + StatsDebug.getDebugTag();
   }

   public void enable(int level) {
      // The banner is written on every call, even if logging is already on. Calling enable again
      // writes another banner and replaces minLevel.
      String banner = "\n" + BANNER_START + getBannerInfo() + BANNER_END;
      Log.i(BANNER_TAG, banner);
      this.minLevel = level;
      this.enabled = true;
   }

   public void log(int level, String tag, String message) {
      // The caller's tag goes into the message text; the log entry itself always uses LOG_TAG.
      String text = tag + SEPARATOR + message;
      this.printLog(level, LOG_TAG, text);
   }

   public void printLog(int level, String tag, String message) {
      // Any other level, such as Log.VERBOSE or Log.ASSERT, falls back to info.
      switch(level) {
      case Log.DEBUG:
         Log.d(tag, message);
         break;
      case Log.INFO:
         Log.i(tag, message);
         break;
      case Log.WARN:
         Log.w(tag, message);
         break;
      case Log.ERROR:
         Log.e(tag, message);
         break;
      default:
         Log.i(tag, message);
      }

   }

   /**
    * Levels compare numerically, so with minLevel Log.INFO a level of Log.WARN passes and Log.DEBUG
    * does not.
    */
   public boolean isLoggable(int level) {
      return this.enabled && level >= this.minLevel;
   }
}
