/*
 * Sends one report per ad request event, such as a fill or a skip. Each call reads the app id from
 * the SDK singleton and builds a parameter map of ids, type, code, group and scene. It logs a JSON
 * summary when logging is on, then builds an extras map and a URL that carries info type, action,
 * platform, group and scene. All three go to the request dispatcher with no callback. The shorter
 * overloads fill in code 0, and the six-argument form also passes an empty scene id.
 */
package cn.zalretro.adsuyi.a.report;

import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.core.request.RequestDispatcher;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * des: 广告请求上报
 */
public class AdRequestReporter {
  /**
   * Characters for every key, log frame and URL piece. Each decode call reads its own consecutive
   * range, and the last range ends at index 204.
   */
  private static short[] ENCODED = {9019, 9002, 9002, 8979, 9022, 5136, 5132, 5121, 5140, 5126, 5135, 5138, 5133, 5153,
      5124, 5168, 5135, 5139, 5173, 5134, 5129, 5137, 5141, 5125, 5161, 5124, 7501, 7510, 7502, 7489, 7494, 7505,
      6324, 6315, 6319, 6322, 6326, 6322, 6305, 6334, 2275, 2294, 2283, 2289, 2292, 2253, 2272, 1727, 1711, 1705,
      1698, 1705, 1669, 1704, 8787, 8783, 8770, 8791, 8773, 8780, 8785, 8782, 3529, 3546, 3529, 3522, 3544, 7012,
      7009, 6993, 7036, 7029, 7008, 4481, 4510, 4482, 4536, 4501, 7641, 7621, 7624, 7645, 7631, 7622, 7643, 7620,
      7673, 7622, 7642, 7648, 7629, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219, 9219,
      9219, 9230, 309, 312, 312, 312, 312, 312, 312, 312, 312, 312, 312, 312, 312, 312, 312, 3823, 3827, 3827,
      3831, 3773, 3752, 3752, 3818, 3816, 3817, 3822, 3827, 3816, 3829, 3753, 3828, 3828, 3831, 3753, 3814, 3811,
      3818, 3816, 3813, 3822, 3819, 3810, 3753, 3827, 3816, 3831, 3752, 3814, 3811, 3797, 3810, 3831, 3816, 3829,
      3827, 3768, 3814, 3811, 3795, 3838, 3831, 3810, 3770, 9874, 9937, 9922, 9937, 9946, 9920, 9865, 9576, 9534,
      9506, 9519, 9530, 9512, 9505, 9532, 9507, 9587, 4286, 4351, 4330, 4343, 4333, 4328, 4305, 4348, 4261, 6811,
      6862, 6878, 6872, 6867, 6872, 6900, 6873, 6784};

  public static void reportAdRequest(String action, String posId, int type,
      String infoType, ADSuyiPlatformPosId platformPosId, long groupId) {
    // For callers without a scene, such as skip reports. Code defaults to 0 and the scene id to an
    // empty string.
    reportAdRequest(action, posId, type, infoType, platformPosId, 0, groupId, "");
  }

  public static void reportAdRequest(String action, String posId, int type,
      String infoType, ADSuyiPlatformPosId platformPosId, long groupId, String sceneId) {
    // Used by the receive paths. Only the code defaults to 0.
    reportAdRequest(action, posId, type, infoType, platformPosId, 0, groupId, sceneId);
  }

  public static void reportAdRequest(String action, String posId, int type,
      String infoType, ADSuyiPlatformPosId platformPosId, int code,
      long groupId, String sceneId) {
    String appId = ADSuyiSdk.getInstance().getAppId();
    // Nothing is sent before the SDK has an app id or when no platform position is given, since
    // both feed the parameters and the URL.
    if (TextUtils.isEmpty(appId) || platformPosId == null) {
      return;
    }
    //组装参数
    Map<String, Object> params = new HashMap<>(7);
    // Keys held in locals are reused in params, the log JSON and extras, so each map carries the
    // same key text.
    String appIdKey = decode(0, 5, 9050);
    params.put(appIdKey, appId);
    // The platform position's id goes into params, while posId is used only in the log JSON.
    params.put(decode(5, 26, 5216), platformPosId.getId());
    String typeKey = decode(26, 32, 7459);
    params.put(typeKey, type);
    // Reports made through the two shorter overloads always carry code 0 here.
    params.put(decode(32, 40, 6363), code);
    String groupIdKey = decode(40, 47, 2180);
    params.put(groupIdKey, groupId);
    String sceneIdKey = decode(47, 54, 1740);
    params.put(sceneIdKey, sceneId);
    String sdkPlatform = platformPosId.getPlatform();
    boolean showLog = ADSuyiLogUtil.needShowLog();
    String platformKey = decode(54, 62, 8739);
    String actionKey = decode(62, 67, 3500);
    String infoTypeKey = decode(67, 73, 6917);
    // The JSON copy exists only for debug logging and is never sent. A JSON error is printed and
    // the report still goes out.
    if (showLog) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(appIdKey, appId);
        jsonObject.put(decode(73, 78, 4593), posId);
        jsonObject.put(platformKey, sdkPlatform);
        jsonObject.put(decode(78, 91, 7593), platformPosId.getPlatformPosId());
        jsonObject.put(actionKey, action);
        jsonObject.put(infoTypeKey, infoType);
        jsonObject.put(typeKey, type);
        jsonObject.put(groupIdKey, groupId);
        jsonObject.put(sceneIdKey, sceneId);
        // The JSON text is framed by two decoded strings before it is logged.
        ADSuyiLogUtil.d(decode(91, 106, 9262) + jsonObject.toString() + decode(106, 121, 277));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // 附加参数
    Map<String, Object> extras = new HashMap<>(1);
    // extras repeats info type, action, platform, group and scene under the same keys as the log,
    // and is passed to the dispatcher next to params.
    extras.put(infoTypeKey, infoType);
    extras.put(actionKey, action);
    extras.put(platformKey, sdkPlatform);
    extras.put(groupIdKey, groupId);
    extras.put(sceneIdKey, sceneId);

    // 发送上报请求
    String url = decode(121, 169, 3719) + infoType + decode(169, 176, 9908) + action + decode(176, 186, 9550) + sdkPlatform
        + decode(186, 195, 4248) + groupId + decode(195, 204, 6845) + sceneId;
    // The URL embeds infoType, action, platform, groupId and sceneId as text between decoded
    // pieces; for example, groupId 12 appears as 12. With a null callback, the outcome is not
    // observed here.
    RequestDispatcher.getInstance().requestWithExtras(url, params, extras, null);

  }

  /**
   * Returns end minus start chars, each one the ENCODED entry XOR key cut to 16 bits. For example,
   * decode(0, 5, k) gives a 5-char key.
   */
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED[start + index] ^ key);
    }
    return new String(chars);
  }
}
