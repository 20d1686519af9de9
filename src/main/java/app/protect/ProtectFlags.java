/*
 * Supplies the integer guard computeFlags, which ReflectAccess.getTag requires to be negative,
 * along with another copy of the XOR decodeChars helper.
 */
package app.protect;

public class ProtectFlags {

    public static boolean ready = true;

    // Each step is chosen by the hash of the current state string.
    public static int computeFlags() {
        int common = 0;
        String state = "\u06ec\u06db\u06e4";
        int masked = 0;
        int value = 0;
        int hash = 0;
        // The steps are of the same kinds as in MemberLookup.computeBits but use their own
        // constants: 1742091, the cleared mask 0x1a950b and a different hashed string. The result
        // is whatever value holds when the returning case is reached.
        while (true) {
            switch (ProtectSupport.hash(state)) {
                case 1738407:
                    value = ~hash;
                    state = "\u06dc\u06da\u06d6";
                    continue;
                case 1743640:
                    masked = value & ~0x1a950b;
                    state = "\u06e7\u06e8\u06e8";
                    continue;
                case 1744167:
                    return value;
                case 1751547:
                    common = value & hash;
                    state = "\u06ec\u06d7\u06da";
                    continue;
                case 1754663:
                    value = 1742091;
                    state = "\u06e4\u06e1\u06d8";
                    continue;
                case 1759061:
                    hash = ProtectSupport.hash("\u06da\u06e8\u06d9");
                    state = "\u06d6\u06eb\u06dc";
                    continue;
                default:
                    value = common | masked;
                    state = "\u06dc\u06eb\u06d6";
                    continue;
            }
        }
    }

    /**
     * Character i is data[off+i] XOR key, so decoding the output again with the same key restores
     * the input chars.
     */
    public static String decodeChars(short[] data, int off, int len, int key) {
        char[] out = new char[len];
        for (int index = 0; index < len; index++) {
            short value = data[off + index];
            out[index] = (char) (((~value) & key) | (value & (~key)));
        }

        return new String(out);
    }
}
