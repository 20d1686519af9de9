/*
 * Extends a scene's own JSON with play and stay durations and, when present, one value from the
 * scene's reward-callback extra data. Callers set the two durations on the public fields after
 * construction; both start at 0.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class SceneExtraInfo implements JsonSerializable {
   private static short[] ENCODED = {-22406, -22421, -22419, -22417, -22439, -22423, -22417, -22428, -22417, -21420, -21422,
           -21435, -21385, -21434, -21440, -21438, -21388, -21436, -21438, -21431, -21438, -18073, -18054, -18058,
           -18064, -18077, -18106, -18077, -18058, -18077};
   public long playedDuration;
   public SceneImpl scene;
   public long stayDuration;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * The argument must be a SceneImpl or null, since the cast throws ClassCastException for any
    * other KsScene.
    */
   public SceneExtraInfo(KsScene scene) {
      this.scene = (SceneImpl)scene;
      this.playedDuration = 0L;
      this.stayDuration = 0L;
   }

   /**
    * Returns null for a null key, a null scene, a null map or a key the map lacks; a key present
    * but mapped to null also yields null.
    */
   public String getExtraValue(String key) {
      if (key != null) {
         SceneImpl currentScene = this.scene;
         if (currentScene != null) {
            Map<String, String> extraData = currentScene.getRewardCallbackExtraData();
            if (extraData != null && extraData.containsKey(key)) {
               return extraData.get(key);
            }
         }
      }

      return null;
   }

   @Override
   public JSONObject toJson() {
      // Starts from the scene's own JSON, so toJson needs a non-null scene; the extra value is
      // written under the key it was looked up with, and only when non-null.
      JSONObject json = this.scene.toJson();
      JsonUtils.putValue(json, decode(0, 9, -22518), this.playedDuration);
      JsonUtils.putValue(json, decode(9, 21, -21465), this.stayDuration);
      String extraKey = decode(21, 30, -18174);
      String extraValue = this.getExtraValue(extraKey);
      if (extraValue != null) {
         JsonUtils.putValue(json, extraKey, extraValue);
      }

      return json;
   }
}
