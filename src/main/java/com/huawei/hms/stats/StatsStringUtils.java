/*
 * Helpers for stats strings: truncating a timestamp to the precision of a date pattern, splitting
 * a string at its last separator, mapping an integer code to a label, and composing keys and
 * suffix sets. Every separator, label and sentinel these methods compare against is built at run
 * time by a local decode over this class's own short table. The results therefore depend on which
 * table slice and key each call site uses.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Util classes for String related operations
 */
public abstract class StatsStringUtils {

    /**
     * Independent of the table in StatsIoUtils. Slices are again positional, so editing entries
     * shifts every later decode range.
     */
    private static short[] encodedChars = {4693,4688,4686,4718,4697,4694,4626,4686,4681,4687,4692,4691,4698,4712,4681,4692,4689,8513,8515,8530,8555,8527,8522,8522,8527,8533,8553,8512,8546,8519,8530,8515,8462,8463,8476,8454,8562,8527,8523,8515,8454,8517,8521,8520,8528,8515,8532,8533,8527,8521,8520,8454,8547,8542,8517,8515,8534,8530,8527,8521,8520,8454,8455,8988,8999,8998,8997,8994,9014,9007,9015,8988,8992,9004,9005,8997,9002,8996,8988,9015,8994,8996,7936,702,691,691,683,678,687,698,8266,8263,8264,8264,8286,8284,8263,8280,8271,8269,8279,6687,6685,6666,6662,6657,6684,6250,6246,6254,6249,6259,1391,1392,1381,1394,4491,4528,4529,4530,4533,4513,4536,4512,4491,4535,4539,4538,4530,4541,4531,4491,4512,4533,4531,2956,6879,6884,6885,6886,6881,6901,6892,6900,6879,6883,6895,6894,6886,6889,6887,6879,6900,6881,6887,1004,983,982,981,978,966,991,967,1004,976,988,989,981,986,980,1004,967,978,980,912,2046,1364,620,599,598,597,594,582,607,583,620,592,604,605,597,602,596,620,583,594,596,8069,607,576,597,578,1375,1363,1371,1372,1350,2604,2593,2606,2606,2616,2618,2593,2622,2601,2603,2609};

    private static String decode(int start,int end,int xorKey) {
        char[] cs = new char[end-start];
        for (int i = 0; i < end-start; i++) {
            cs[i] = (char) (encodedChars[start+i] ^ xorKey);
        }
        return new String(cs);
    }

    /**
     * Normalizing operation time
     *
     * @param pattern date pattern
     * @param time time
     * @return Normalized time
     */
    public static long normalizeTime(String pattern, long time) {
        // Stays 0 when parsing fails, so callers get 0 rather than an exception.
        long normalizedTime = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            // A format and parse round trip drops every field the pattern omits. With the pattern
            // "yyyy-MM-dd", any instant maps to midnight of that day in the default time zone.
            normalizedTime = formatter.parse(formatter.format(time)).getTime();
        } catch (ParseException e) {
            SdkLogger.warn(decode(0, 17, 4669), decode(17, 63, 8486));
        }
        return normalizedTime;
    }

    /**
     * split the string into key pair
     *
     * @param str input string
     * @return return pair key value pair
     */
    public static Pair<String, String> splitKeyValue(String str) {
        // A null input, or one equal to the decoded sentinel, is returned unsplit with an empty
        // second element.
        if (str != null && !decode(63, 82, 9027).equals(str)) {
            // split treats the decoded separator as a regular expression and drops trailing empty
            // parts.
            String[] s = str.split(decode(82, 83, 7981));
            String k;
            String v;
            // With three or more parts the last part is the key, and the value is everything
            // before the final separator. For "a s b s c" with one-char separator s, k is "c"
            // (length 1) and v is substring(0, 5 - 1 - 1), giving "a s b". The -1 assumes a
            // one-char separator.
            if (s.length > 2) {
                k = s[s.length - 1];
                int length = k.length();
                v = str.substring(0, str.length() - length - 1);
            } else if (s.length == 2) {
                v = s[0];
                k = s[1];
            } else {
                // With no separator, or an empty input (split gives [""]), the whole string
                // becomes the first element.
                v = s.length > 0 ? s[0] : "";
                k = "";
            }
            return new Pair<>(v, k);
        } else {
            return new Pair<>(str, "");
        }
    }

    /**
     * convert type to string
     *
     * @param type input integer
     * @return convert output string
     */
    public static String typeToString(int type) {
        // Codes 0 to 3 each map to their own decoded label; any other value, negatives included,
        // gets the default label.
        switch (type) {
            case 0:
                return decode(112, 116, 1280);
            case 1:
                return decode(107, 112, 6151);
            case 2:
                return decode(101, 107, 6767);
            case 3:
                return decode(90, 101, 8238);
            default:
                return decode(83, 90, 735);
        }
    }

    /**
     * join input string with separator
     *
     * @param separator input string
     * @param join input string
     * @return String
     */
    public static String joinWithSeparator(String separator, String join) {
        // When separator equals the decoded sentinel, join is ignored. Otherwise the result is
        // separator, one decoded char, then join.
        if (!decode(116, 135, 4564).equals(separator)) {
            return separator + decode(135, 136, 2977) + join;
        }
        return separator;
    }

    /**
     * build key
     *
     * @param componentName Component name
     * @param serviceName service name
     * @param eventName event name
     * @return String
     */
    public static String buildKey(String componentName, String serviceName, String eventName) {
        // A component equal to the decoded name gets a fixed prefix plus eventName, and
        // serviceName is dropped.
        if (decode(136, 155, 6784).equals(componentName)) {
            return decode(155, 175, 947) + eventName;
        }
        return componentName + decode(175, 176, 2003) + serviceName + decode(176, 177, 1399) + eventName;
    }

    /**
     * expand input string with suffix
     *
     * @param components input string
     * @return String
     */
    public static Set<String> expandSuffixes(Set<String> components) {
        if (null == components || components.size() == 0) {
            // A null or empty input returns a fresh mutable empty set rather than null.
            return new HashSet<>();
        }
        Set<String> suffixes = new HashSet<>();
        for (String component : components) {
            String suffixAll = decode(177, 196, 563);
            // Each ordinary component becomes three entries with different decoded suffixes, so
            // two components give six. The decoded wildcard value is copied through unchanged, and
            // HashSet removes duplicates.
            if (!suffixAll.equals(component)) {
                String connector = decode(196, 197, 8104);
                String suffix1 = component + connector + decode(197, 201, 560);
                String suffix2 = component + connector + decode(201, 206, 1330);
                String suffix3 = component + connector + decode(206, 217, 2632);
                suffixes.add(suffix1);
                suffixes.add(suffix2);
                suffixes.add(suffix3);
            } else {
                suffixes.add(suffixAll);
            }
        }
        return suffixes;
    }
}
