package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

// Role: Static factory and typed accessors for reading extras from an
//       Android Intent. All public getters are null-safe: they catch
//       exceptions, log them and return a fallback value rather than crashing.
public final class IntentReader
{
    // Wrapped intent; may be null when the reader was created without
    // an intent.
    private Intent intent;

    /**
     * Constructs a reader over the given intent.
     *
     * @param intent the intent to read extras from; may be null
     */
    private IntentReader(Intent intent) { this.intent = intent; }

    /**
     * Creates an IntentReader wrapper around the supplied intent.
     *
     * @param intent the Android Intent; may be null
     * @return a new IntentReader wrapping the intent
     */
    public static IntentReader wrap(Intent intent) { return new IntentReader(intent); }

    /**
     * Returns the raw Bundle extras attached to the intent, or null.
     *
     * @return the intent's Bundle, or null if no intent or no extras
     */
    public Bundle getExtras() { return this.hasIntent() ? this.intent.getExtras() : null; }

    /**
     * Reads a string extra from the intent.
     * Returns an empty string if there is no intent or reading fails.
     *
     * @param key the intent extra key
     * @return the string value, or "" if there is no intent or reading fails
     */
    public String getString(String key) {
        String fallback = "";
        if (this.hasIntent()) {
            try {
                // The result is written back into key. getStringExtra returns null when the extra
                // is absent, so null can come back here. The "" fallback applies only when there
                // is no intent or the read throws.
                key = this.intent.getStringExtra(key);
            } catch (Exception e) {
                // Tag and message come from the pool below. The exception itself is not logged.
                Log.e(IntentReader.decode(34, 46, 3821), IntentReader.decode(46, 71, 7499));
                key = fallback;
            }
        } else {
            key = fallback;
        }
        return key;
    }

    /**
     * Reads a long extra from the intent.
     * Returns the default value if the intent or key is absent.
     *
     * @param key          the intent extra key
     * @param defaultValue value to return when absent
     * @return the long value, or defaultValue if not found
     */
    public long getLong(String key, int defaultValue) {
        long value;
        if (this.hasIntent()) {
            try {
                // The int default widens to long, so a caller cannot pass a default outside the
                // int range.
                value = this.intent.getLongExtra(key, defaultValue);
                return value;
            } catch (Exception e) {}
            // Reached only after the read threw, because a successful read returns inside the try.
            // A missing intent skips this log.
            Log.e(IntentReader.decode(0, 12, 6212), IntentReader.decode(12, 34, 374));
        }
        value = defaultValue;
        return value;
    }

    /**
     * Reads a boolean extra from the intent.
     * Returns the default value if the intent or key is absent.
     *
     * @param key          the intent extra key
     * @param defaultValue value to return when absent
     * @return the boolean value, or defaultValue if not found
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value;
        if (this.hasIntent()) {
            try {
                // The parameter is overwritten with the read value and returned at once. If the
                // read throws, the assignment never happens, so the fallback below is the caller's
                // original default.
                defaultValue = this.intent.getBooleanExtra(key, defaultValue);
                return defaultValue;
            } catch (Exception e) {}
            Log.e(IntentReader.decode(71, 83, 8254), IntentReader.decode(83, 109, 7278));
        }
        value = defaultValue;
        return value;
    }

    /**
     * Reads an int extra from the intent.
     * Returns the default value if the intent or key is absent.
     *
     * @param key          the intent extra key
     * @param defaultValue value to return when absent
     * @return the int value, or defaultValue if not found
     */
    public int getInt(String key, int defaultValue) {
        int value;
        if (this.hasIntent()) {
            try {
                // Same pattern as getBoolean: a throwing read leaves defaultValue untouched, so
                // the caller's value is returned.
                defaultValue = this.intent.getIntExtra(key, defaultValue);
                return defaultValue;
            } catch (Exception e) {}
            Log.e(IntentReader.decode(109, 121, 208), IntentReader.decode(121, 143, 1809));
        }
        value = defaultValue;
        return value;
    }

    /**
     * Returns the action string of the intent, or "" if absent.
     *
     * @return the intent action, or empty string
     */
    public String getAction() {
        // Never returns null: a missing intent and a null action both give "".
        String result = "";
        if (this.hasIntent()) {
            String action = this.intent.getAction();
            if (action != null) {
                result = action;
            }
        }
        return result;
    }

    /**
     * Returns the wrapped intent, or null if none was provided.
     *
     * @return the wrapped Intent, or null
     */
    public Intent getIntent() { return this.intent; }

    /**
     * Returns true if this reader holds a non-null intent.
     * Used as a guard before reading extras.
     *
     * @return true if the intent is non-null
     */
    public boolean hasIntent() { return this.intent != null; }

    /**
     * Builds end - start chars, each the pool entry at start + i XORed with key and cut to 16
     * bits. For example, decode(0, 12, k) yields 12 chars from entries 0 to 11. Requires 0 <=
     * start <= end <= strings.length, otherwise the allocation or the array access throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (strings[start + i] ^ key);
        }
        return new String(chars);
    }

    // Encoded string pool, decoded by XOR in decode()
    private static short[] strings = {6167, 6177, 6183, 6193, 6198, 6177, 6157,
            6186, 6192, 6177, 6186, 6192, 273, 275, 258, 319, 280, 258, 307, 270,
            258, 260, 279, 342, 275, 270, 277, 275, 262, 258, 287, 281, 280, 343,
            3774, 3720, 3726, 3736, 3743, 3720, 3748, 3715, 3737, 3720, 3715, 3737,
            7468, 7470, 7487, 7448, 7487, 7481, 7458, 7461, 7468, 7438, 7475, 7487,
            7481, 7466, 7531, 7470, 7475, 7464, 7470, 7483, 7487, 7458, 7460, 7461,
            7530, 8301, 8283, 8285, 8267, 8268, 8283, 8311, 8272, 8266, 8283, 8272,
            8266, 7177, 7179, 7194, 7212, 7169, 7169, 7170, 7179, 7183, 7168, 7211,
            7190, 7194, 7196, 7183, 7246, 7179, 7190, 7181, 7179, 7198, 7194, 7175,
            7169, 7168, 7247, 131, 181, 179, 165, 162, 181, 153, 190, 164, 181,
            190, 164, 1910, 1908, 1893, 1880, 1919, 1893, 1876, 1897, 1893, 1891,
            1904, 1841, 1908, 1897, 1906, 1908, 1889, 1893, 1912, 1918, 1919, 1840
    };
}
