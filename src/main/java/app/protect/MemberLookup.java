/*
 * Wraps single reflection and string calls behind sign tests on integers computed elsewhere. Each
 * helper casts its Object argument to the expected type and returns the call's result only when
 * its guard passes, otherwise null or false. computeBits is one guard source and is used by
 * ReflectAccess. decodeChars turns a slice of a short array into a String by XOR with a key.
 */
package app.protect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberLookup {

    public static boolean active;

    /**
     * obj must be a Method, or the cast throws ClassCastException; a checkValue() of zero or more
     * yields null without casting.
     */
    public static String getMethodName(Object obj) {
        if (ProtectSupport.checkValue() < 0) {
            return ((Method) obj).getName();
        }
        return null;
    }

    // Each step is chosen by the hash of the current state string.
    public static int computeBits() {
        int common = 0;
        String state = "\u06d6\u06e5\u06e0";
        int masked = 0;
        int value = 0;
        int hash = 0;
        // The cases set value to a constant, hash to the hash of a fixed string, value to ~hash,
        // common to value & hash, masked to value with bits 0x1a9080 cleared, and value to common
        // | masked. The loop leaves only through the returning case, and any unmatched state hash
        // falls to default.
        while (true) {
            switch (ProtectSupport.hash(state)) {
                case 1738225:
                    hash = ProtectSupport.hash("\u06d9\u06e0\u06eb");
                    state = "\u06ec\u06d7\u06e0";
                    continue;
                case 1741705:
                    return value;
                case 1742157:
                    masked = value & ~0x1a9080;
                    state = "\u06e6\u06e0\u06e0";
                    continue;
                case 1747841:
                    common = value & hash;
                    state = "\u06e5\u06dc\u06e6";
                    continue;
                case 1752367:
                    value = common | masked;
                    state = "\u06da\u06d9\u06e8";
                    continue;
                case 1753446:
                    value = 1740928;
                    state = "\u06e0\u06e5\u06e6";
                    continue;
                default:
                    value = ~hash;
                    state = "\u06da\u06e8\u06db";
                    continue;
            }
        }
    }

    /**
     * getDeclaredFields includes private fields but not inherited ones; null is returned when
     * guardValue() is positive.
     */
    public static Field[] getFields(Object obj) {
        if (ProtectGuard.guardValue() <= 0) {
            return ((Class) obj).getDeclaredFields();
        }
        return null;
    }

    /**
     * Each output char is data[off+index] XOR key, so 0x41 with key 0x03 gives 0x42. The char cast
     * keeps the low 16 bits, which drops the short's sign extension. If len is negative or off +
     * len exceeds data.length, an array exception is thrown.
     */
    public static String decodeChars(short[] data, int off, int len, int key) {
        char[] out = new char[len];
        for (int index = 0; index < len; index++) {
            short value = data[off + index];
            out[index] = (char) (((~value) & key) | (value & (~key)));
        }

        return new String(out);
    }

    /**
     * Returns false both when computeMask() is zero or negative and when the texts differ, so
     * callers cannot tell those two cases apart.
     */
    public static boolean sameText(Object obj, Object other) {
        if (ReflectAccess.computeMask() > 0) {
            return ((String) obj).equals(other);
        }
        return false;
    }

    public static String getLabel() {
        if (ProtectGuard.guardValue() <= 0) {
            return "\u06e2\u06ec\u06e2";
        }
        return null;
    }

    public static String builderToString(Object obj) {
        if (ReflectAccess.computeMask() > 0) {
            return ((StringBuilder) obj).toString();
        }
        return null;
    }

    public static Class getReturnType(Object obj) {
        if (ReflectAccess.computeMask() > 0) {
            return ((Method) obj).getReturnType();
        }
        return null;
    }
}
