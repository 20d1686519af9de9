/*
 * Picks a country code for a GrsBaseInfo according to a policy string. resolveCountry first
 * handles an empty policy and two fixed policy values. For any other policy it hands off to
 * resolveByRules, which walks the policy's rules in order and returns the first non-empty country
 * value that a rule selects. Every string literal here, including TAG, the log texts and the rule
 * keys, is rebuilt at run time by the $ helper from the short table.
 */
package com.huawei.hms.framework.network.grs.local;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CountryCodeResolver {
    /**
     * Each string is a slice of this table with its own XOR key, so one table holds all the
     * literals and the key must match the slice it is used with.
     */
    private static short[] $ = {7124, 7113, 7123, 7122, 7107, 7140, 7135, 7046, 7115, 7123, 7125, 7122, 7046, 7108,
            7107, 7046, 7112, 7113, 7122, 7046, 7107, 7115, 7126, 7122, 7135, 7046, 7125, 7122, 7124, 7119, 7112, 7105,
            7046, 7113, 7124, 7046, 7112, 7123, 7114, 7114, 7048, 5926, 5927, 5911, 5946, 5927, 5949, 5948, 5933, 5138,
            5129, 5124, 5128, 5129, 5123, 5134, 5139, 5134, 5128, 5129, 5126, 5131, 1660, 1633, 1659, 1658, 1643, 1612,
            1655, 1582, 1643, 1663, 1659, 1647, 1634, 1661, 1582, 1600, 1601, 1617, 1628, 1601, 1627, 1626, 1611, 1617,
            1630, 1601, 1602, 1607, 1613, 1623, 9270, 9271, 9223, 9258, 9271, 9261, 9260, 9277, 9223, 9275, 9271, 9261,
            9270, 9260, 9258, 9249, 7501, 8623, 8633, 8622, 8579, 8639, 8627, 8617, 8626, 8616, 8622, 8613, 1552, 1543,
            1541, 1597, 1537, 1549, 1559, 1548, 1558, 1552, 1563, 7214, 7220, 7220, 7218, 7202, 7192, 7204, 7208, 7218,
            7209, 7219, 7221, 7230, 4194};

    /**
     * Each output char is the table entry at start + index XOR key, with start inclusive and end
     * exclusive, so $(144, 145, 4103) yields a one-character string. If start > end, new char[]
     * throws NegativeArraySizeException.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    private static String TAG = $(144, 145, 4103);

    /**
     * The wrapper makes the set read-only; calling add or remove on it throws
     * UnsupportedOperationException. It lists the only rule names that resolveByRules(String,
     * GrsBaseInfo) acts on.
     */
    public static final Set<String> RULES =
            Collections.unmodifiableSet(new HashSet<String>(16) {
                // This shadows the outer static table. Java runs it before the initializer block
                // below because it comes first in the text, so moving the block above it would
                // leave $ null when add is called.
                private short[] $ = {5391, 5401, 5390, 5411, 5407, 5395, 5385, 5394, 5384, 5390, 5381, 3422,
                        3401, 3403, 3443, 3407, 3395, 3417, 3394, 3416, 3422, 3413, 4080, 4074, 4074, 4076, 4092, 4038,
                        4090, 4086, 4076, 4087, 4077, 4075, 4064};

                {
                    // Three adds, and HashSet drops duplicates, so the set never holds more than
                    // three names.
                    add($(0, 11, 5500));
                    add($(11, 22, 3372));
                    add($(22, 35, 3993));
                }

                private String $(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) ($[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });

    /**
     * Returns null for null or empty input, which is distinct from the "" that
     * resolveByRules(String, GrsBaseInfo) returns when no rule matches.
     */
    public static String resolveCountry(String policy, GrsBaseInfo grsBaseInfo) {
        // TextUtils.isEmpty treats null and "" alike, so both give null here.
        if (TextUtils.isEmpty(policy)) {
            Logger.w(TAG, $(0, 41, 7078));
            return null;
        } else if ($(41, 49, 5960).equals(policy) || $(49, 62, 5223).equals(policy)) {
            Logger.v(TAG, $(62, 92, 1550));
            return $(92, 108, 9304);
        } else {
            return resolveByRules(policy, grsBaseInfo);
        }
    }

    /**
     * All three getters are called before any rule is looked at, so a null grsBaseInfo throws
     * NullPointerException even if the policy has no known rule.
     */
    private static String resolveByRules(String policy, GrsBaseInfo grsBaseInfo) {
        String countrySer = grsBaseInfo.getSerCountry();
        String countryReg = grsBaseInfo.getRegCountry();
        String countryIssue = grsBaseInfo.getIssueCountry();
        // split takes a regular expression and drops trailing empty pieces. Each piece is trimmed
        // before every comparison, so spaces around separators do not matter.
        String[] rules = policy.split($(108, 109, 7539));
        for (String rule : rules) {
            // Pieces not in RULES are skipped, and so is a piece that is in RULES but equals none
            // of the three keys below.
            if (!RULES.contains(rule.trim())) {
                continue;
            }
            String keySer = $(109, 120, 8668);
            // A rule that matches but whose country value is empty does not stop the loop. For
            // example, with two known rules where the first picks an empty value and the second a
            // value "X", the result is "X".
            if (keySer.equals(rule.trim()) && !TextUtils.isEmpty(countrySer)) {
                return countrySer;
            }
            String keyReg = $(120, 131, 1634);
            if (keyReg.equals(rule.trim()) && !TextUtils.isEmpty(countryReg)) {
                return countryReg;
            }
            String keyIssue = $(131, 144, 7239);
            if (keyIssue.equals(rule.trim()) && !TextUtils.isEmpty(countryIssue)) {
                return countryIssue;
            }
        }
        // "" means no rule produced a value. This differs from the null that resolveCountry
        // returns for an empty policy.
        return "";
    }
}
