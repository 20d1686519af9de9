/*
 * Returns the last substring of an input that matches a pattern decoded from encodedStrings.
 */
package zalverio.library.info;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    private static short[] encodedStrings = { 4631, 4619, 4619,
            4623, 4644, 4620, 4642, 4672, 4677, 4643, 4688, 4643, 4688,
            4644, 4641, 4701, 4642, 4693 };

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buffer[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Every match is scanned and each one replaces the previous, so the result is the final match,
     * or "" when nothing matches; a null input makes Pattern.matcher throw NullPointerException.
     */
    public static String findLastMatch(String input) {
        String lastMatch = "";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(decodeString(0, 18, 4735));
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            lastMatch = matcher.group(0);
        }
        return lastMatch;
    }
}
