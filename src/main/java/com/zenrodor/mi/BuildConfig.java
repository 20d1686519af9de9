package com.zenrodor.mi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    private static short[] encodedStrings = {16239, 16248, 16241, 16248, 16252, 16238, 16248, 16467, 16479, 16477, 16414, 16477, 16473, 16456, 16448, 16453, 16451, 16472, 16414, 16477, 16473};
    public static String BUILD_TYPE = decodeString(0, 7, 16157);
    public static String LIBRARY_PACKAGE_NAME = decodeString(7, 21, 16432);

    private static String decodeString(int start, int end, int key) {
        char[] output = new char[end - start];
        for (int i = 0; i < end - start; ++i) output[i] = (char)(encodedStrings[start + i] ^ key);
        return new String(output);
    }
}
