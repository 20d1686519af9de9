/*
 * Sends tagged start and end events for one named tag group to fixed endpoints, using the config
 * HTTP client that AdReporter exposes. onStart and onEnd form rounds. The first onStart of a round
 * records its tag as the start tag, and every onStart sends a GET. onEnd records the end tag and
 * posts a report pairing the two tags. It then increments the sequence counter so the next round
 * carries the next number. queryEnd sends the last end tag by GET. Each request is skipped when
 * AdReporter has no config client.
 */
package zalverio.library.stats;

import zalverio.library.sdk.AdParamBuilder;
import zalverio.library.sdk.AdReporter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报器
 */
public class EventReporter {
    private static short[] encoded = {9727, 9719, 9702, 9722, 9725, 9718, 272, 279, 265, 476, 464, 466, 473, 472, 479, 468,
            3278, 3269, 3276, 3267, 3267, 3272, 3265, 2735, 2736, 2728, 2741, 4039, 4036, 4041, 4051, 4050, 3996, 4036,
            4042, 4039, 4040, 4045, 7086, 7090, 7080, 7087, 7102, 7096, 7080, 7087, 7089, 3824, 3814, 3809, 3809, 3830,
            3837, 3815, 3814, 3809, 3839, 5630, 5618, 5616, 5627, 5626, 5629, 5622, 5846, 5853, 5844, 5851, 5851, 5840,
            5849, 5962, 5973, 5965, 5968, 7862, 7850, 7850, 7854, 7908, 7921, 7921, 7919, 7919, 7910, 7920, 7917, 7919,
            7920, 7916, 7919, 7917, 7920, 7919, 7912, 7916, 7921, 7871, 7866, 7921, 7858, 7871, 7856, 7866, 7854, 7871,
            7865, 7867, 7921, 7871, 7854, 7863, 7920, 7854, 7862, 7854, 7905, 7859, 7867, 7850, 7862, 7857, 7866, 7907,
            7864, 7863, 7856, 7863, 7853, 7862, 5044, 5047, 5049, 5052, 8451, 8479, 8479, 8475, 8529, 8516, 8516, 8538,
            8538, 8531, 8517, 8536, 8538, 8517, 8537, 8538, 8536, 8517, 8538, 8541, 8537, 8516, 8458, 8463, 8516, 8455,
            8458, 8453, 8463, 8475, 8458, 8460, 8462, 8516, 8458, 8475, 8450, 8517, 8475, 8451, 8475, 9599, 9584, 9587,
            9583, 9593, 2744, 2724, 2724, 2720, 2794, 2815, 2815, 2785, 2785, 2792, 2814, 2787, 2785, 2814, 2786, 2785,
            2787, 2814, 2785, 2790, 2786, 2815, 2737, 2740, 2815, 2748, 2737, 2750, 2740, 2720, 2737, 2743, 2741, 2815,
            2737, 2720, 2745, 2814, 2720, 2744, 2720};

    /**
     * Starts at 1 and goes on every request; only onEnd advances it, after its report.
     */
    private int sequence = 1;

    /**
     * True until the first onStart of a round; onEnd sets it back to true.
     */
    private boolean firstCall = true;

    /**
     * Not cleared by onEnd; the first onStart of the next round replaces it.
     */
    private String startTag;

    private String endTag;

    private final String appKey;

    private final String sdkVersion;

    private final String tagName;



    public EventReporter(String tagName) {

        // Both values are read once at construction, so later changes in AdParamBuilder do not
        // reach this reporter.
        this.appKey = AdParamBuilder.getInstance().getExtraParamOne();
        // The field named sdkVersion holds the value of AdParamBuilder.getDeviceId.
        this.sdkVersion = AdParamBuilder.getInstance().getDeviceId();
        this.tagName = tagName;
    }

    private void sendStart(String tag) {
        if (AdReporter.getInstance().getConfigHttp() == null || TextUtils.isEmpty(tag)) {
            return;
        }
        // Both the action name and the target URL come from fixed slices of the table.
        Map<String, String> map = buildParams(decode(130, 134, 5080), tag);
        AdReporter.getInstance().getConfigHttp().get(decode(134, 175, 8555), map, null);
    }


    private Map<String, String> buildParams(String action, String value) {
        Map<String, String> map = new HashMap<>();

        map.put(decode(0, 6, 9618), action);
        map.put(decode(6, 9, 357), value);
        map.put(decode(9, 16, 433), sdkVersion);
        // appKey and tagName are joined with no separator, so "k1" and "home" give "k1home".
        map.put(decode(16, 23, 3245), appKey + tagName);
        map.put(decode(23, 27, 2757), sequence + "");

        return map;
    }

    private void reportEnd() {
        if (AdReporter.getInstance().getConfigHttp() == null || TextUtils.isEmpty(startTag) || TextUtils.isEmpty(endTag)) {
            return;
        }

        // An end tag equal, ignoring case, to the fixed word from the table produces no report.
        if (decode(27, 38, 4006).equalsIgnoreCase(this.endTag)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(decode(38, 47, 7133), startTag);
        map.put(decode(47, 57, 3731), endTag);
        map.put(decode(57, 64, 5523), sdkVersion);
        map.put(decode(64, 71, 5813), appKey + tagName);
        map.put(decode(71, 75, 5920), sequence + "");

        AdReporter.getInstance().getConfigHttp().post(decode(75, 130, 7902), map, null);
    }

    public void queryEnd() {
        if (AdReporter.getInstance().getConfigHttp() == null || TextUtils.isEmpty(this.endTag)) {
            return;
        }

        // By now onEnd has already advanced the counter, so after an end report sent with 1,
        // queryEnd carries 2.
        Map<String, String> map = buildParams(decode(175, 180, 9500), this.endTag);
        AdReporter.getInstance().getConfigHttp().get(decode(180, 221, 2768), map, null);
    }

    /**
     * Example: onStart("a"), then onStart("b"), sends two GETs with sequence 1 and keeps "a" as
     * the start tag.
     */
    public void onStart(String tag){
        if (firstCall){
            firstCall = false;
            startTag = tag;
        }
        this.sendStart(tag);
    }

    public void onEnd(String tag){
        firstCall = true;
        endTag = tag;
        // The report is sent before the increment, so it shares its round's sequence number with
        // that round's start events.
        reportEnd();
        ++sequence;
    }

    // XOR-decodes a slice of the encoded string table
    private static String decode(int start, int end, int key) {
        // Slices the table from start inclusive to end exclusive, one key for every character.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
