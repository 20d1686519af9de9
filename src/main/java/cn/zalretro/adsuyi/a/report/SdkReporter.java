/*
 * Sends three kinds of SDK-level requests through the request dispatcher, each to a URL built from
 * ENCODED. One hands its result to a callback from the caller, one sends neither params nor a
 * callback, and one reports app information. The app report packs app version, OS version, network
 * type, current time, app id and one constant pair into a one-element JSON array, which is sent as
 * a single string parameter.
 */
package cn.zalretro.adsuyi.a.report;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.a.device.DeviceInfo;
import cn.zalretro.adsuyi.core.request.RequestDispatcher;
import cn.zalretro.adsuyi.core.request.callback.RequestCallback;
import cn.zalretro.adsuyi.device.TimeUtil;
import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkReporter {
  private static short[] ENCODED = {9390, 9394, 9394, 9398, 9468, 9449, 9449, 9387, 9385, 9384, 9391, 9394, 9385, 9396,
      9448, 9397, 9397, 9398, 9448, 9383, 9378, 9387, 9385, 9380, 9391, 9386, 9379, 9448, 9394, 9385, 9398, 9449,
      9397, 9394, 9383, 9394, 9391, 9397, 9394, 9391, 9381, 3961, 3941, 3941, 3937, 3883, 3902, 3902, 3938, 3957,
      3962, 3903, 3938, 3938, 3937, 3903, 3952, 3957, 3964, 3966, 3955, 3960, 3965, 3956, 3903, 3941, 3966, 3937,
      3902, 3954, 3966, 3967, 3959, 3960, 3958, 3902, 3960, 3967, 3960, 3941, 2163, 2148, 2155, 2134, 2149, 2162,
      2163, 2153, 2159, 2158, 6795, 6806, 6794, 6806, 6793, 6806, 6792, 6796, 6793, 6797, 6795, 2505, 2520, 2520,
      2558, 2509, 2522, 2523, 2497, 2503, 2502, 3364, 3384, 3357, 3374, 3385, 3384, 3362, 3364, 3365, 6752, 6763,
      6778, 6777, 6753, 6780, 6757, 4879, 4882, 4886, 4894, 3524, 3525, 3540, 3521, 3529, 3532, 7587, 7614, 7599,
      7591, 7609, 5314, 5342, 5342, 5338, 5264, 5253, 5253, 5319, 5317, 5316, 5315, 5342, 5317, 5336, 5252, 5337,
      5337, 5338, 5252, 5323, 5326, 5319, 5317, 5320, 5315, 5318, 5327, 5252, 5342, 5317, 5338, 5253, 5321, 5336,
      5323, 5337, 5314};

  public static void reportWithListener(RequestCallback listener) {
    // Sends to the URL in entries 41 to 79 without params. The caller's listener receives the
    // result.
    RequestDispatcher.getInstance().request(decode(41, 80, 3857), null, listener);
  }

  public static void reportSimple() {
    // Entries 0 to 40 give a different URL. There are no params and no callback, so the outcome is
    // not observed.
    RequestDispatcher.getInstance().request(decode(0, 41, 9414), null, null);
  }

  public static void reportAppInfo(String appId) {
    Context context = ADSuyiSdk.getInstance().getContext();
    // Without a context the version and network lookups cannot run, so no report is sent.
    if (context == null) {
      return;
    }

    // Any exception in this block is caught and ignored, so a failure skips the report without
    // logging anything.
    try {
      JSONObject jsonObject = new JSONObject();
      // Both the key and the value of this first pair come from ENCODED, so the pair is the same
      // on every call.
      jsonObject.put(decode(80, 90, 2048), decode(90, 101, 6840));
      jsonObject.put(decode(101, 111, 2472), ADSuyiPackageUtil.getAppVersion(context));
      jsonObject.put(decode(111, 120, 3403), DeviceInfo.getInstance().getOsVersion());
      jsonObject.put(decode(120, 127, 6670), DeviceInfo.getInstance().getNetworkType(context));
      // The current time in milliseconds, taken from TimeUtil.
      jsonObject.put(decode(127, 131, 4987), TimeUtil.currentTimeMillis());
      jsonObject.put(decode(131, 137, 3488), appId);
      JSONArray jsonArray = new JSONArray();
      // The single object is wrapped in an array, so the parameter carries a list of length 1.
      jsonArray.put(jsonObject);
      Map<String, Object> params = new HashMap<>();
      params.put(decode(137, 142, 7626), jsonArray.toString());
      // The request has no callback, so a failed send goes unnoticed here.
      RequestDispatcher.getInstance().request(decode(142, 179, 5290), params, null);
    } catch (Exception e) {
    }
  }

  /**
   * Returns end minus start chars, each one the ENCODED entry XOR key cut to 16 bits. For example,
   * decode(142, 179, k) gives 37 chars.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }

}
