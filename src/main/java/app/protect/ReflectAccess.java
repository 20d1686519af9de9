/*
 * Gathers guarded reflection accessors and fixed-string getters whose guards come from
 * MemberLookup.computeBits, ProtectSupport.checkValue, ProtectFlags.computeFlags and this class's
 * computeMask. Each accessor casts its Object argument and returns the member, name, exception or
 * class only when its guard test passes, otherwise null. MemberLookup's string and Method helpers
 * also read computeMask and need it to be positive.
 */
package app.protect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ReflectAccess {

    public static boolean enabled = true;

    public static String getTag() {
        if (ProtectFlags.computeFlags() < 0) {
            return "\u06e8\u06ec\u06d7";
        }
        return null;
    }

    public static String decodeChars(short[] data, int off, int len, int key) {
        char[] out = new char[len];
        for (int index = 0; index < len; index++) {
            short value = data[off + index];
            out[index] = (char) (((~value) & key) | (value & (~key)));
        }

        return new String(out);
    }

    /**
     * Passes its arguments to ProtectSupport.findMember as a Class, two Strings and a String
     * array, so nameB must be a String[]. The result is returned only when computeMask() is zero
     * or more.
     */
    public static Object invokeMethod(Object cls, Object nameA, Object descA, Object nameB) {
        if (computeMask() >= 0) {
            return ProtectSupport.findMember((Class) cls, (String) nameA, (String) descA, (String[]) nameB);
        }
        return null;
    }

    public static String getFieldName(Object obj) {
        if (MemberLookup.computeBits() <= 0) {
            return ((Field) obj).getName();
        }
        return null;
    }

    /**
     * getTargetException returns the exception thrown inside a reflective call. This guard needs
     * computeBits() to be strictly negative, while getFieldName and getDefaultName also accept
     * zero.
     */
    public static Throwable unwrapInvocation(Object ex) {
        if (MemberLookup.computeBits() < 0) {
            return ((InvocationTargetException) ex).getTargetException();
        }
        return null;
    }

    public static String getDefaultName() {
        if (MemberLookup.computeBits() <= 0) {
            return "\u06e1\u06eb\u06d8";
        }
        return null;
    }

    /**
     * Returns the class that declares the field when checkValue() is negative; a result of exactly
     * zero returns null here but still lets getSeparator return its string.
     */
    public static Class getDeclaringClass2(Object obj) {
        if (ProtectSupport.checkValue() < 0) {
            return ((Field) obj).getDeclaringClass();
        }
        return null;
    }

    public static String getSeparator() {
        if (ProtectSupport.checkValue() <= 0) {
            return "\u06d6\u06e7\u06e8";
        }
        return null;
    }

    // Each step is chosen by the hash of the current state string.
    public static int computeMask() {
        int common = 0;
        String state = "\u06d9\u06e5\u06ec";
        int masked = 0;
        int value = 0;
        int hash = 0;
        while (true) {
            // Unlike the other two guards, masked keeps only the 0x1a84b6 bits of value instead of
            // clearing them, and the constant loaded is negative (-1737911). The loop exits only
            // through the case that returns value.
            switch (ProtectSupport.hash(state)) {
                case 1741103:
                    value = -1737911;
                    state = "\u06e7\u06df\u06e8";
                    continue;
                case 1741120:
                    hash = ProtectSupport.hash("\u06d6\u06dc\u06e6");
                    state = "\u06dc\u06e0\u06e1";
                    continue;
                case 1743837:
                    value = ~hash;
                    state = "\u06dc\u06eb\u06e5";
                    continue;
                case 1744182:
                    masked = value & 0x1a84b6;
                    state = "\u06d9\u06e5\u06db";
                    continue;
                case 1749359:
                    value = common | masked;
                    state = "\u06e2\u06ec\u06da";
                    continue;
                case 1749968:
                    return value;
                default:
                    common = value & hash;
                    state = "\u06e2\u06d8\u06e5";
                    continue;
            }
        }
    }
}
