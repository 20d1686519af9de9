/*
 * Converts the install-activation reminder limits (total notice count, per-app count, appear time
 * and continue time) between a config object and a JSONObject. parseJson reads each limit with
 * optInt and a fallback parsed from decoded text, so that fallback applies only when the key is
 * missing or unreadable. toJson writes the four ints under keys decoded from the range [74,141).
 * Both methods decode every string on each call from the shared encodedChars table through
 * decodeString. There is no caching, so each parse repeats the XOR work and the integer parsing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class InstallActivateReminderConfigParser implements JsonConverter<InstallActivateReminderConfigItem.InstallActivateReminderConfig> {
    /**
     * Layout for parseJson: [0,1) fallback, [1,17) key, [17,18) fallback, [18,35) key, [35,40) a
     * five-char fallback, then keys [40,56) and [56,74); toJson reads [74,141).
     */
    private static short[] encodedChars = {4478, 421, 420, 447, 418, 424,
            430, 415, 420, 447, 426, 423, 392,
            420, 446, 421, 447, 3744, 4312,
            4301, 4314, 4329, 4312,
            4312, 4326, 4295, 4316, 4289,
            4299, 4301, 4331, 4295,
            4317, 4294, 4316, 8696, 8700, 8697,
            8697, 8697, 5334, 5335,
            5324, 5329, 5339,
            5341, 5369, 5320, 5320,
            5341, 5337, 5322, 5356,
            5329, 5333, 5341, 3251, 3250, 3241,
            3252, 3262, 3256, 3230,
            3250, 3251, 3241, 3252,
            3251, 3240, 3256, 3209,
            3252, 3248, 3256, 815, 814,
            821, 808, 802, 804,
            789, 814, 821, 800, 813,
            770, 814, 820, 815, 821, 823,
            802, 821, 774, 823, 823,
            777, 808, 819, 814, 804,
            802, 772, 808, 818, 809, 819, 2062,
            2063, 2068, 2057, 2051,
            2053, 2081, 2064, 2064,
            2053, 2049, 2066, 2100,
            2057, 2061, 2053, 8680,
            8681, 8690, 8687, 8677, 8675,
            8645, 8681, 8680, 8690,
            8687, 8680, 8691, 8675,
            8658, 8687, 8683, 8675};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // A five-slot range such as (35,40) gives a five-char string, and that whole text must
        // parse as an int for the fallbacks below.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig config, JSONObject json) {
        // With a null source the config is returned untouched, including any values set before
        // this call.
        if (json == null) {
            return;
        }
        // new Integer parses the decoded fallback in base 10 and throws NumberFormatException on
        // non-digit text; intValue unboxes it so optInt gets a primitive default.
        config.noticeTotalCount = json.optInt(decodeString(1,17,459), new Integer(decodeString(0,1,4429)).intValue());
        // Key slice [18,35) skips index 17, which holds this field's own one-char fallback text.
        config.perAppNoticeCount = json.optInt(decodeString(18,35,4264), new Integer(decodeString(17,18,3730)).intValue());
        config.noticeAppearTime = json.optInt(decodeString(40,56,5304), new Integer(decodeString(35,40,8649)).intValue());
        // Shares the five-char fallback slice [35,40) and key 8649 with noticeAppearTime, so both
        // times default to the same number.
        config.noticeContinueTime = json.optInt(decodeString(56,74,3293), new Integer(decodeString(35,40,8649)).intValue());

    }

    @Override
    public JSONObject toJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig config, JSONObject json) {
        JSONObject result = json;
        // Filling the caller's object lets several converters write into one JSONObject; null gets
        // a fresh one instead.
        if (json == null) {
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(74,90,833), config.noticeTotalCount);
        JsonUtils.putValue(result, decodeString(90,107,839), config.perAppNoticeCount);
        JsonUtils.putValue(result, decodeString(107,123,2144), config.noticeAppearTime);
        JsonUtils.putValue(result, decodeString(123,141,8582), config.noticeContinueTime);
        return result;
    }
    }
