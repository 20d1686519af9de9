/*
 * Supplies two string values rebuilt at call time from one shared table of shorts: each public
 * getter passes decodeString its own slice of the table and its own key.
 */
package zalverio.library.constants;

public class StringConstants {
    /**
     * Get the first decoded value.
     *
     * @return Decoded String
     */
    public static String getPrimaryValue() {
        return decodeString(0, 24, 0x1C5E);
    }


    private static short[] encodedChars = {7281, 7199, 7226, 7219, 7217, 7228, 7223, 7218, 7227, 7199, 7214, 7223, 7199, 7226, 7169, 7274, 7280, 7271, 7280, 7276, 7280, 7226, 7227, 7206, 5444, 5441, 5448, 5450, 5447, 5452, 5449, 5440, 5498, 5444, 5461, 5452, 5498, 5441, 5440, 5469};
    /**
     * Returns a string of endOffset minus startOffset chars, each made by XORing a table entry
     * with key and casting to char; offsets outside the table throw an index exception.
     */
    private static String decodeString(int startOffset, int endOffset, int key) {
        char[] assembled = new char[endOffset - startOffset];
        for (int i = 0; i < endOffset - startOffset; i++) {
            assembled[i] = (char) (encodedChars[startOffset + i] ^ key);
        }
        return new String(assembled);
    }
    /**
     * Get the second decoded value.
     *
     * @return Decoded String
     */
    public static String getSecondaryValue() {
        return decodeString(24, 40, 0x1525);
    }
}
