/*
 * Builds a device report once per instance and caches it. The report gathers the model, a resolved
 * serial, several device identifiers, the boot time, output of two shell commands, and values from
 * Orange, PreferenceStore, Logger and AddFpClient into a JSONObject. It then appends a CRC32 of
 * selected fields to the user-agent entry, encrypts the JSON through Orange, and Base64- and
 * URL-encodes the result. Every key and literal is a slice of stringTable decoded at run time, and
 * a ReentrantLock keeps concurrent callers from building the report twice.
 */
package com.velbeno.kuaishou.addfp.android.device;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.AddFpClient;
import com.velbeno.kuaishou.addfp.stats.report.StatsReporter;
import com.velbeno.kuaishou.addfp.android.Orange;
import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.android.binder.PermissionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceInfoCollector
{
    /**
     * An empty value means nothing has been built yet. Once it is set, whether to a result or an
     * error constant, buildDeviceInfo returns it without rebuilding.
     */
    private String cachedInfo = "";
    /**
     * Guards the check-then-build of cachedInfo, so a second caller waits and then gets the first
     * caller's result.
     */
    private ReentrantLock lock = new ReentrantLock();
    private String serialNumber;
    /**
     * Holds every literal in the class as a contiguous slice, and each slice has its own XOR key
     * passed to decodeString.
     */
    private static short[] stringTable = new short[]{
    2852, 2867, 2866, 2875, 2879, 8073, 8072, 8083, 8066, 8135, 8144, 8567, 8555, 8569, 6102, 6105, 6099, 6085, 6104, 6110, 6099, 6041,
    6087, 6098, 6085, 6106, 6110, 6084, 6084, 6110, 6104, 6105, 6041, 6117, 6130, 6134, 6131, 6120, 6119, 6143, 6136, 6137,
    6130, 6120, 6116, 6115, 6134, 6115, 6130, 7545, 7522, 7527, 7522, 7523, 7547, 7522, 1167, 1171, 1153,
    1179, 1162, 4148, 4155, 4145, 4135, 4154, 4156, 4145, 4106, 4156, 4145, 3509, 3497, 3515, 3489, 3502, 3515, 5460,
    5384, 5378, 5384, 5460, 5400, 5399, 5402, 5384, 5384, 5460, 5402, 5397, 5407, 5385, 5396, 5394, 5407, 5412, 5390,
    5384, 5401, 5460, 5402, 5397, 5407, 5385, 5396, 5394, 5407, 5451, 5460, 5394, 5416, 5406, 5385, 5394, 5402, 5399,
    2475, 134, 220, 217, 2108, 2080, 2098, 2088, 2105, 9282, 6639, 1128, 1073, 1076, 9757, 9792,
    9794, 3892, 3948, 3950, 5911, 5962, 5962, 2856, 2928, 2938, 2093, 2118, 2098, 2116, 2109, 2103, 2125, 2062, 2065,
    2092, 2105, 2050, 2094, 2099, 2082, 2118, 2069, 2083, 2106, 2072, 2071, 2061, 2125, 2062, 2070, 2118, 2105, 2051,
    2104, 2119, 2106, 2072, 2071, 2073, 2072, 2076, 2070, 2098, 2125, 2049, 2064, 2083, 2117, 2077, 2094, 2092,
    2109, 2121, 9351, 9437, 9436, 9437, 9735, 9821, 9820, 9822, 8818, 8729, 8813, 8731, 8802, 8808,
    8722, 8796, 8776, 8774, 8722, 8769, 8807, 8728, 8805, 8734, 8776, 8786, 8722, 8793, 8817, 8819, 8801, 8798, 8817,
    8828, 8796, 8797, 8776, 8774, 8813, 8798, 8817, 8812, 8722, 8799, 8807, 8729, 8801, 8797, 8777, 8728, 8825,
    8781, 8778, 8828, 8826, 8726, 9225, 9303, 9301, 2513, 2444, 2434, 103, 61, 60, 57, 7295, 7212,
    7207, 5356, 5311, 5297, 864, 824, 7413, 7343, 7342, 7335, 4378, 4358, 4372, 4710, 4660, 4666, 8008,
    7952, 7957, 5517, 2041, 5793, 5797, 5793, 5797, 5868, 5878, 7792, 7794, 7779, 7735, 7802, 7806, 7801, 7806, 7735, 7803,
    7794, 7801, 7779, 7807, 7735, 3223, 3222, 3204, 3279, 3290, 1762, 1790, 1772, 1782, 1785, 1772, 6215,
    6211, 6212, 6211, 6154, 6217, 6213, 6233, 6238, 6154, 6160, 6154, 1858, 1886, 1868, 1878, 1863
    };
    
    // XOR-decodes the table entries in [startIndex, endIndex) with the given key
    private static String decodeString(int startIndex, int endIndex, int key) {
      // The output length is endIndex - startIndex, so a range such as (5, 11) yields six chars. A
      // range outside the table throws ArrayIndexOutOfBoundsException.
      char[] chars = new char[endIndex - startIndex];
      for (int i = 0; i < endIndex - startIndex; i++){
    	  chars[i] = (char)(stringTable[startIndex + i] ^ key);
      }
      return new String(chars);
    }
    
  private DeviceInfoCollector() {
  }

  /**
   * Package-visible so AppInfoHolder can create the single instance that getInstance returns,
   * while the no-argument constructor stays private.
   */
  DeviceInfoCollector(byte ignored) {
    this();
  }
  
  public static DeviceInfoCollector getInstance() {
    return AppInfoHolder.instance;
  }

  /**
   * Tries sources in order: the serial file (only before Android O), then Orange's serial, then
   * Build.getSerial or Build.SERIAL. It returns a fixed decoded fallback if none gives a usable
   * value.
   */
  private static String resolveSerial(Context context) {
    try {
      if (!isAndroidOAndAbove()) {
        String file = readSerialFile();
        if (!TextUtils.isEmpty(file)) {
          return file;
        }
      }
      
      // On Android 10 and above, a model containing both decoded substrings skips Orange's serial
      // entirely.
      boolean device9 = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        String model = Build.MODEL; 
        if (!TextUtils.isEmpty(model)) {
          if (model.toLowerCase().contains(decodeString(0, 5, 2902)) && model.toLowerCase().contains(decodeString(5, 11, 8167))) {
        	  device9 = true;
          }
        }
      } 

      if (!device9) {
        String serial = Orange.getInstance().getDeviceSerial();
        // An Orange serial starting with the decoded three-char prefix is treated as unusable and
        // falls through to the Build sources.
        if (!TextUtils.isEmpty(serial) && !serial.startsWith(decodeString(11, 14, 8508))) {
          return serial;
        }
      } 
      
      // Build.getSerial is tried only when this permission is held on Android O or later;
      // otherwise only Build.SERIAL is consulted.
      boolean permissionGranted = PermissionHelper.hasPermission(context, new String[]{decodeString(14, 49, 6071)});
      
      // Both Build sources reject this decoded placeholder as well as empty strings.
      String nullSerial = decodeString(49, 56, 7436);
      try {
        if (permissionGranted && isAndroidOAndAbove()) {
          String serial = Build.getSerial();
          if (!TextUtils.isEmpty(serial) && !serial.equals(nullSerial)) {
            return serial;
          }
        }
        String serial = Build.SERIAL;
        if (!TextUtils.isEmpty(serial) && !serial.equals(nullSerial)) {
          return serial;
        }
      } catch (Throwable e) {
        Logger.logException(e);
      }
      
      // Reached when every source is empty or rejected, or when getSerial throws, since the inner
      // catch falls through to this line.
      return decodeString(56, 61, 1220);
    } catch (Throwable e) {
      Logger.logException(e);
      return decodeString(56, 61, 1220);
    }
  }
  
  /**
   * Returns a decoded constant on any Throwable. A null from Settings passes through and becomes
   * empty later via nullToEmpty.
   */
  private static String getAndroidId(Context context){
	  try{
		  return Settings.Secure.getString(context.getContentResolver(), decodeString(61, 71, 4181));
	  } catch (Throwable th) {
		  return decodeString(71, 77, 3582);
	  }
  }
  
  /**
   * Returns only the trimmed first line of the file, or null if the file is missing, the line is
   * empty, or reading fails.
   */
  private static String readSerialFile()
  {
    BufferedReader brBufferedReader = null;
    FileReader frFileReader = null;
    try {
      File fdata = new File(decodeString(77, 116, 5499));
      if (fdata.exists()) {
        frFileReader = new FileReader(fdata);
        brBufferedReader = new BufferedReader(frFileReader);
        String serial = brBufferedReader.readLine();
        if (!TextUtils.isEmpty(serial)) {
          return serial.trim();
        }
      } 
    } catch (Throwable th) {
      Logger.logException(th);
    } finally {
      if (brBufferedReader != null) {
        try {
          brBufferedReader.close();
        } catch (Throwable e1) {
          Logger.logException(e1);
        }
      }
    }
    
    return null;
  }
  
  private static boolean isAndroidOAndAbove() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return true;
      }
    } catch (Throwable t) {
      Logger.logException(t);
    }
    
    return false;
  }
  
  /**
   * Gives the wall-clock time of boot; for example, 1,000,000 minus 400,000 gives 600,000. It
   * returns 0 on failure and moves whenever the wall clock is changed.
   */
  private static long getBootTimeOffset() {
    try {
      //当前系统毫秒数 - 自从系统启动到现在为止的毫秒数
      return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    } catch (Throwable t) {
      Logger.logException(t);
    }
    
    return 0L;
  }
  
  /**
   * When encode is true the report uses getDeviceId, and when false it uses getEncodedDeviceId.
   * When reportStats is true, a stats report fires, but only on the call that actually builds the
   * report.
   */
  public final String buildDeviceInfo(Context context, boolean encode, boolean reportStats){
	String separator = decodeString(116, 117, 2443);
	String userAgentKey = decodeString(117, 120, 237);
	String fallbackValue = decodeString(120, 125, 2167);
	long startTime = System.currentTimeMillis();
    try {
      lock.lock();
      
      // The early return still unlocks in finally but skips the timing log at the end of the
      // method.
      if (!TextUtils.isEmpty(this.cachedInfo)) {
        return this.cachedInfo;
      }
      else
      {
        JSONObject object = new JSONObject();
        
        String deviceType = Build.MODEL;
        if (TextUtils.isEmpty(deviceType))
          deviceType = fallbackValue; 
        else
          deviceType = deviceType.replace(decodeString(125, 126, 9343), "").replace(decodeString(126, 127, 6601), "");
        
        object.put(decodeString(127, 130, 1027), PermissionHelper.nullToEmpty(deviceType));
        
        String serial= PermissionHelper.nullToEmpty(resolveSerial(context));
        object.put(decodeString(130, 133, 9846), serial);
        
        object.put(decodeString(133, 136, 3935), PermissionHelper.nullToEmpty(encode ?  DeviceIdentifiers.getDeviceId() : DeviceIdentifiers.getEncodedDeviceId()));
        object.put(decodeString(136, 139, 6012), PermissionHelper.nullToEmpty(getAndroidId(context)));
        object.put(decodeString(139, 142, 2883), PermissionHelper.nullToEmpty(Long.toString(getBootTimeOffset())));
        
        // The command text is a table slice holding Base64, which is decoded and then run; a null
        // output becomes an empty value.
        String firstOutput = PermissionHelper.nullToEmpty(PermissionHelper.execShellOutput(new String(Base64.decode(decodeString(142, 190, 2164), 0))));
        object.put(decodeString(190, 194, 9452), firstOutput);
        
        // This key comes from range 194–198 while the command comes from 198–246, so the table
        // order differs from the call order.
        String secondOutput = PermissionHelper.nullToEmpty(PermissionHelper.execShellOutput(new String(Base64.decode(decodeString(198, 246, 8747), 0))));
        object.put(decodeString(194, 198, 9836), secondOutput);
        
        object.put(decodeString(246, 249, 9314), PermissionHelper.nullToEmpty(DeviceIdentifiers.getImei(context)));
        
        object.put(decodeString(249, 252, 2490), PermissionHelper.nullToEmpty(DeviceIdentifiers.getSimSerial(context)));
        
        String nonce = PermissionHelper.nullToEmpty(Orange.getInstance().getNonce());
        object.put(decodeString(252, 256, 12), nonce);
        
        String fingerprint = PermissionHelper.nullToEmpty(DeviceIdentifiers.getFingerprint(context));
        object.put(decodeString(256, 259, 7188), fingerprint);
      
        String deviceInfoJson = PermissionHelper.nullToEmpty(DeviceIdentifiers.getDeviceInfoJson(context));
        object.put(decodeString(259, 262, 5255), deviceInfoJson);
        
        String packageKey = PermissionHelper.nullToEmpty(DeviceIdentifiers.getPackageNameKey(context));
        object.put(decodeString(262, 264, 779), packageKey);
      
        String silentKeySeed = PermissionHelper.nullToEmpty(Orange.getInstance().getSilentKeySeed());
        object.put(decodeString(264, 268, 7326), silentKeySeed);
        
        if (reportStats) {
          StatsReporter.getInstance().report();
        }
        
        String extraId = AddFpClient.deviceId;
        // Falls back to the value kept by PreferenceStore when the client's device id is empty or
        // carries the decoded prefix.
        if (TextUtils.isEmpty(extraId) || extraId.startsWith(decodeString(268, 271, 4433))) {
          PreferenceStore ps = new PreferenceStore(context);
          extraId = ps.getStoredInfo();
        }
        
        object.put(decodeString(271, 274, 4621), PermissionHelper.nullToEmpty(extraId));
        object.put(decodeString(274, 277, 7971), PermissionHelper.nullToEmpty(Logger.getLogTag()));
        object.put(userAgentKey, PermissionHelper.nullToEmpty(Logger.getUserAgent()));

        try{
          CRC32 crc = new CRC32();
          // Keys are a one-char decoded prefix followed by 1 to 109, visited in numeric order.
          // Only keys present in the JSON feed the checksum, and getBytes uses the platform
          // default charset.
          for (int i = 1; i <= 109; i++) {
            String key =  new StringBuilder(decodeString(277, 278, 5606)).append(i).toString();
            if (object.has(key)) {
              crc.update(object.optString(key).getBytes());
            }
          }
          
          // UA attach crc32
          String crcVal = String.valueOf(crc.getValue());
          // Overwrites the user agent set just above with user agent + separator + CRC; if hashing
          // throws, the plain user agent stays.
          object.put(userAgentKey, PermissionHelper.nullToEmpty(Logger.getUserAgent() + decodeString(278, 279, 1987) + crcVal));
        } catch (Throwable t) {
          Logger.logException(t);
        }
        
        // Logs the JSON, its byte length and the elapsed milliseconds, joined by the decoded
        // separator.
        Logger.logWarning(new StringBuilder(decodeString(279, 285, 5836)).append(object.toString()).append(separator).append(object.toString().getBytes().length).append(separator).append(System.currentTimeMillis() - startTime).toString());
               
        byte[] encrypted = Orange.getInstance().encrypt(context, object.toString().getBytes(), 0);
  
        Logger.logMessage(new StringBuilder(decodeString(285, 300, 7703)).append(encrypted.length).toString());
  
        // Base64.DEFAULT inserts line breaks, which URL encoding then escapes along with '+', '/'
        // and '='; the charset name comes from the table.
        this.cachedInfo = URLEncoder.encode(Base64.encodeToString(encrypted, Base64.DEFAULT), decodeString(300, 305, 3298));
      }
    } catch (Throwable th) {
      Logger.logException(th);
      // Any failure caches this constant, so later calls return it and never retry the build.
      this.cachedInfo = decodeString(305, 311, 1705);
    } finally {
      this.lock.unlock();
    } 
      
    // Covers a build that produced an empty string, replacing it with the same fallback used for a
    // missing model.
    if (TextUtils.isEmpty(this.cachedInfo)) {
      this.cachedInfo = fallbackValue;
    }
    
    Logger.logWarning(new StringBuilder(decodeString(311, 323, 6186)).append(System.currentTimeMillis() - startTime).toString());
    
    return this.cachedInfo;
  }
  
  /**
   * Stored separately from the serial that resolveSerial finds and is not used when building the
   * report.
   */
  public final void setSerialNumber(String str) {
    serialNumber = str;
  }
  
  public final String getSerialNumber() {
    try {
      if (!TextUtils.isEmpty(serialNumber)) {
        return serialNumber;
      }
    } catch (Throwable th) {
      Logger.logException(th);
    } 
    
    // Returns a decoded default when no serial has been set or the check throws.
    return decodeString(323, 328, 1801);
  }
}
