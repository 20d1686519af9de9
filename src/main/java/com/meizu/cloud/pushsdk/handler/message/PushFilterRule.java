/*
 * Decides whether an incoming MessageV3 passes a filter rule given as a JSON string, and pulls a
 * single value out of a message's notification JSON. matchesRule calls parseRule to build a
 * PushFilterRule that starts from defaults. It then checks expiry, title, content and task id in
 * that order, and ends with a type-specific substring test against the activity, the web URL or
 * the self-defined content. Every JSON key, log tag and log text is built at run time by decrypt
 * from the static table, so each call site passes a start index, an end index and a key. RuleItem
 * is a separate holder that parses its own JSON into key, value and text.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFilterRule {

    /**
     * FILTER_BY_NONE also serves as the default for type and, as the string "-1", for taskId; in
     * type it makes matchesRule fail, in taskId it accepts any message task id.
     */
    private static final int FILTER_BY_NONE = -1;
    private static final int FILTER_BY_ACTIVITY = 1;
    private static final int FILTER_BY_URI = 2;
    private static final int FILTER_BY_SELF_DEFINE_CONTENT = 3;
    /**
     * Expiry in seconds since the epoch. It is left at 0 when the rule JSON has no expiry field,
     * and any current time is then later, so such a rule never matches.
     */
    private int expireTime;
    private String taskId = String.valueOf(FILTER_BY_NONE);
    /**
     * Empty defaults make the contains checks in matchesRule pass for any title or content when
     * the rule omits these fields.
     */
    private String title = "";
    private String content = "";
    private int type = FILTER_BY_NONE;
    private String matchValue = "";


    /**
     * Source data for every string constant in this class; each decrypt call reads a fixed slice,
     * so inserting or removing entries shifts every later slice.
     */
    private static short[] encodedChars = { 5305, 5284, 5288, 5294, 5309, 2148, 2162, 1873, 1895, 1889,
            1911, 1904, 1899, 1910, 1915, 1871, 1895, 1905, 1905, 1891, 1893, 1895, 770, 775, 786, 775,
            6207, 6190, 6205, 6204, 6186, 6255, 6177, 6176, 6203, 6182, 6185, 6182, 6188, 6190, 6203, 6182,
            6176, 6177, 6255, 6178, 6186, 6204, 6204, 6190, 6184, 6186, 6255, 6186, 6205, 6205, 6176, 6205,
            6255, 4345, 4338, 4351, 4334, 4325, 4332, 4328, 4284, 4337, 4345, 4335, 4335, 4349, 4347, 4345,
            4284, 812, 826, 828, 810, 813, 822, 811, 806, 786, 826, 812, 812, 830, 824, 826, 895, 8417, 8407,
            8401, 8391, 8384, 8411, 8390, 8395, 8447, 8407, 8385, 8385, 8403, 8405, 8407, 7114, 7106, 7124,
            7124, 7110, 7104, 7106, 7047, 7106, 7135, 7127, 7118, 7125, 7106, 9866, 9869, 9877, 9858, 9871,
            9866, 9863, 9923, 9879, 9866, 9879, 9871, 9862, 9036, 9035, 9043, 9028, 9033, 9036, 9025, 8965,
            9030, 9034, 9035, 9041, 9024, 9035, 9041, 2314, 2317, 2325, 2306, 2319, 2314, 2311, 2371, 2327,
            2306, 2320, 2312, 2346, 2311, 1232, 1239, 1231, 1240, 1237, 1232, 1245, 1177, 1226, 1244, 1237,
            1247, 1177, 1245, 1244, 1247, 1232, 1239, 1244, 4293, 4290, 4314, 4301, 4288, 4293, 4296, 4236,
            4315, 4297, 4302, 4236, 4313, 4318, 4288, 2709, 2706, 2698, 2717, 2704, 2709, 2712, 2780, 2719,
            2704, 2709, 2719, 2711, 2780, 2717, 2719, 2696, 2709, 2698, 2709, 2696, 2693, 5769, 5774, 5782,
            5761, 5772, 5769, 5764, 5824, 5763, 5772, 5769, 5763, 5771, 5824, 5780, 5785, 5776, 5765, 1227, 1238,
            6024, 6047, 2351, 2339, 2338, 2360, 8532, 8524, 1246, 1219, 2174, 2174,
            5413, 5428, 5415, 5414, 5424, 5493, 5425, 5424, 5430, 5415, 5420, 5413, 5409, 5382, 5436, 5426, 5435, 5493,
            5424, 5415, 5415, 5434, 5415, 5493, 7056, 7078, 7072, 7094, 7089, 7082, 7095, 7098, 7054, 7078, 7088, 7088,
            7074, 7076, 7078, 17838, 17816, 17822, 17800, 17807, 17812, 17801, 17796, 17840, 17816, 17806, 17806, 17820,
            17818, 17816, 17798, 17801, 17812, 17808, 17816, 17806, 17801, 17820, 17808, 17805, 17856, 29590, 29594,
            29646, 29659, 29641, 29649, 29683, 29662, 29575, 29597, 20888, 20884, 20928, 20957, 20928, 20952, 20945,
            20873, 20883, 18991, 18979, 19040, 19052, 19053, 19063, 19046, 19053, 19063, 19006, 18980, 20596, 20600,
            20539, 20532, 20529, 20539, 20531, 20492, 20513, 20520, 20541, 20581, 22792, 22788, 22868, 22853, 22870,
            22853, 22857, 22871, 22809, 22787};

    // Decodes an XOR-obfuscated string stored in encodedChars
    private static String decrypt(int start, int end, int key) {
        // The result length is end minus start, so start 0 and end 5 yields five characters; end
        // below start throws NegativeArraySizeException.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each character is one stored short XORed with the key and narrowed to a char.
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Holds key, value and text read from a JSON string; any field not present stays null.
     */
    public static class RuleItem {
        String text;
        public String key;
        public String value;


        /**
         * This table belongs to RuleItem alone, so the indices in its decrypt calls refer only to
         * it, not to the outer class table.
         */
        private static short[] encodedChars = { 4602, 4589, 4576, 4601, 4585, 5092, 5100, 5114, 5114, 5096,
                5102, 5100, 6057, 6053, 6062, 6063, 8987, 8983, 8974, 8989, 8970, 8972, 9048, 8978, 8971, 8983,
                8982, 9048, 8989, 8970, 8970, 8983, 8970, 9048, 103, 81, 87, 65, 70, 93, 64, 77, 121, 81, 71, 71,
                85, 83, 81, 29210, 29247, 29224, 29222, 29219, 29225, 29185, 29231, 29235, 29209, 29246, 29227,
                29246, 29247, 29241, 29233, 29225, 29221, 29230, 29231, 29303, 29293, 19539, 19551, 19474, 19482,
                19468, 19468, 19486, 19480, 19482, 19522, 19544, 20099, 20111, 20191, 20186, 20173, 20163, 20166,
                20172, 20196, 20170, 20182, 20114, 20104};

        // Decodes an XOR-obfuscated string stored in encodedChars
        private static String decrypt(int start, int end, int key) {
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                result[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(result);
        }

        /**
         * Null or empty data skips parsing and leaves all three fields null; malformed JSON is
         * logged, and any field set before the failure is kept.
         */
        public RuleItem(String data) {
            String textField = decrypt(0, 5, 4492);
            String valueField = decrypt(5, 12, 5001);
            String keyField = decrypt(12, 16, 6090);
            if(!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // isNull is true both for a missing key and for a JSON null, and in both cases
                    // the field keeps its current value.
                    if(!jsonObject.isNull(keyField))
                        setKey(jsonObject.getString(keyField));
                    if(!jsonObject.isNull(valueField))
                        setValue(jsonObject.getString(valueField));
                    if(!jsonObject.isNull(textField))
                        setText(jsonObject.getString(textField));
                } catch (JSONException e) {
                    final String errorPrefix = decrypt(16, 34, 9080);
                    DebugLogger.e(decrypt(34, 49, 52), errorPrefix + e.getMessage());
                }
            }
        }

        public String getText() {
            return text;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // The labels are decoded again on every call; the output joins each label, the field
            // value and a closing quote, and ends with a brace.
            final String keyLabel = decrypt(49, 71, 29258);
            final String valueLabel = decrypt(71, 82, 19583);
            final String textLabel = decrypt(82, 95, 20143);
            return keyLabel + key + '\'' +
                    valueLabel + value + '\'' +
                    textLabel + text + '\'' +
                   '}';
        }
    }

    /**
     * Reads the message's notification JSON, goes down two nested objects and returns the string
     * under valueKey. If that gives nothing, it falls back to valueKey at the top level. It
     * returns null for a null or empty message, or when neither place has the key.
     */
    public static String parseNotificationValue(MessageV3 pushMessage) {
        final String nestedKey = decrypt(0, 5, 5340);
        final String valueKey = decrypt(5, 7, 2071);
        String message = pushMessage.getNotificationMessage();
        String parseValue = null;
        String tag = decrypt(7, 22, 1794);
        if(!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // getJSONObject throws when this object is absent, which jumps to the catch block
                // and then still reaches the fallback in finally.
                jsonObject = jsonObject.getJSONObject(decrypt(22, 26, 870));
                if (!jsonObject.isNull(nestedKey)) {
                    jsonObject = jsonObject.getJSONObject(nestedKey);
                    if (!jsonObject.isNull(valueKey)) {
                        parseValue = jsonObject.getString(valueKey);
                    }
                }
            } catch (JSONException e) {
                final String errorPrefix = decrypt(26, 59, 6223);
                DebugLogger.e(tag, errorPrefix + e.getMessage());
            } finally {
                // finally runs after both success and failure, so the top-level lookup covers a
                // missing nested path as well as an empty nested value.
                if(TextUtils.isEmpty(parseValue)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // getString throws when the key is absent, and the catch below leaves
                        // parseValue as it was, either null or an empty nested value.
                        parseValue = jsonObject.getString(valueKey);
                    } catch (Exception e) {
                        // no top-level value either, keep the result as it is
                    }
                }
            }
        }
        final String resultPrefix = decrypt(59, 75, 4252);
        DebugLogger.i(tag, resultPrefix + parseValue);
        return parseValue;
    }

    /**
     * Runs the checks in a fixed order; the first failing check logs its reason and fixes the
     * result at false. For example, with expireTime one minute ahead, title, content and taskId
     * left at their defaults, type 1 and matchValue "Detail", a message whose activity is
     * "DetailActivity" passes every check and returns true.
     */
    public static boolean matchesRule(String rule, MessageV3 v3 ) {
        PushFilterRule pushFilterBean = parseRule(rule);
        DebugLogger.e(decrypt(91, 106, 8370), decrypt(75, 91, 863) + pushFilterBean);
        boolean match ;
        // Whole seconds are compared with a strict greater-than, so a rule whose expiry equals the
        // current second still passes.
        if ((System.currentTimeMillis()/1000)> pushFilterBean.getExpireTime()) {
            match = false;
            DebugLogger.e(decrypt(91, 106, 8370), decrypt(106, 120, 7079));
        } else if (!v3.getTitle().contains(pushFilterBean.getTitle())) {
            match = false;
            DebugLogger.e(decrypt(91, 106, 8370), decrypt(120, 133, 9955));
        } else if (!v3.getContent().contains(pushFilterBean.getContent())) {
            match = false;
            DebugLogger.e(decrypt(91, 106, 8370), decrypt(133, 148, 8997));
        } else if (!(String.valueOf(FILTER_BY_NONE).equals(pushFilterBean.getTaskId()) || pushFilterBean.getTaskId().equals(v3.getTaskId()))) {
            match = false;
            DebugLogger.e(decrypt(91, 106, 8370), decrypt(148, 162, 2403));
        } else {
            // Types 1 to 3 are substring tests on the message, type -1 always fails, and any other
            // type value matches.
            switch (pushFilterBean.getType()) {
                case FILTER_BY_NONE: {
                    match = false;
                    DebugLogger.e(decrypt(91, 106, 8370), decrypt(218, 236, 5856));
                    break;
                }
                case FILTER_BY_ACTIVITY: {
                    if (!v3.getActivity().contains(pushFilterBean.getMatchValue())) {
                        match = false;
                        DebugLogger.e(decrypt(91, 106, 8370), decrypt(196, 218, 2812));
                    } else {
                        match = true;
                    }
                    break;
                }
                case FILTER_BY_URI: {
                    if (!v3.getWebUrl().contains(pushFilterBean.getMatchValue())) {
                        match = false;
                        DebugLogger.e(decrypt(91, 106, 8370), decrypt(181, 196, 4268));
                    } else {
                        match = true;
                    }
                    break;
                }
                case FILTER_BY_SELF_DEFINE_CONTENT: {
                    // The message is converted to an MzPushMessage only in this branch, to read
                    // its self-defined content as a string.
                    if (!(MzPushMessage.fromMessageV3(v3).getSelfDefineContentString().contains(pushFilterBean.getMatchValue()))) {
                        match = false;
                        DebugLogger.e(decrypt(91, 106, 8370), decrypt(162, 181, 1209));
                    } else {
                        match = true;
                    }
                    break;
                }
                // Any type outside the four constants, such as 7, passes with no further check.
                default: {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Never returns null. The fields are read in this order: expiry, task id, title, content,
     * type, match value. An exception, such as bad JSON or a non-integer expiry, logs and returns
     * the rule with only the fields read before it, so a failure at type also leaves matchValue
     * empty.
     */
    private static PushFilterRule parseRule(String data) {
        final String filter_match_value = decrypt(236, 238, 1211);
        final String filter_type = decrypt(238, 240, 6123);
        final String filter_content = decrypt(240, 244, 2380);
        final String filter_title = decrypt(244, 246, 8480);
        final String filter_task_id = decrypt(246, 248, 1194);
        final String filter_expire_time = decrypt(248, 250, 2058);
        PushFilterRule pushFilterBean = new PushFilterRule();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull(filter_expire_time)) {
                // getInt throws for a value that is not a number, which ends parsing here and
                // leaves every later field at its default.
                pushFilterBean.setExpireTime(jsonObject.getInt(filter_expire_time));
            }
            if (!jsonObject.isNull(filter_task_id)) {
                pushFilterBean.setTaskId(jsonObject.getString(filter_task_id));
            }
            if (!jsonObject.isNull(filter_title)) {
                pushFilterBean.setTitle(jsonObject.getString(filter_title));
            }
            if (!jsonObject.isNull(filter_content)) {
                pushFilterBean.setContent(jsonObject.getString(filter_content));
            }
            if (!jsonObject.isNull(filter_type)) {
                pushFilterBean.setType(jsonObject.getInt(filter_type));
            }
            if (!jsonObject.isNull(filter_match_value)) {
                pushFilterBean.setMatchValue(jsonObject.getString(filter_match_value));
            }
        } catch (Exception e) {
            final String errorPrefix = decrypt(250, 274, 5461);
            DebugLogger.e(decrypt(274, 289, 7107), errorPrefix + e.getMessage());
        }
        return pushFilterBean;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    public int getType() {
        return type;
    }

    public String getMatchValue() {
        return matchValue;
    }

    @Override
    public String toString() {
        // The output lists all six fields; string values are closed with a quote, while expireTime
        // and type are appended as plain numbers.
        final String expireTimeLabel = decrypt(289, 315, 17917);
        final String taskIdLabel = decrypt(315, 325, 29626);
        final String titleLabel = decrypt(325, 334, 20916);
        final String contentLabel = decrypt(334, 345, 18947);
        final String typeLabel = decrypt(345, 357, 20568);
        final String matchValueLabel = decrypt(357, 367, 22820);
        return expireTimeLabel +
                expireTime +
                taskIdLabel + taskId + '\'' +
                titleLabel + title + '\'' +
                contentLabel + content + '\'' +
                typeLabel + type +
                matchValueLabel + matchValue + '\'' +
                '}';
    }
}
