/*
 * Collects app and device facts for the stats code: package name, version name, a secure setting,
 * a manifest meta-data value and string properties read through a class loaded by reflection.
 * Property reads go getPropertyOrDefault, then invokeStringProperty, then
 * invokeStaticMethodByName, then invokeStaticMethod. Each layer turns a failure into a log line
 * and a fallback value instead of an exception. Class names, method names, keys and log text are
 * kept XOR-encoded in the shared encodedStrings table and rebuilt by decodeString each time they
 * are used.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Declared abstract and holding only static members, so it is used as a holder and cannot be
 * instantiated directly.
 */
public abstract class AppUtils {
    // XOR-decodes the characters in [start, len) of encodedStrings with the given key
    private static String decodeString(int start, int len, int key) {
        int index = 0;
        // The second argument is an exclusive end offset, not a length: decodeString(0, 6, 7330)
        // builds a 6-character string from encodedStrings[0] through [5], each XORed with 7330.
        char[] chars = new char[len - start];
        while (index < len - start) {
            // The short element is widened to int for the XOR and narrowed back by the char cast,
            // so keys below 65536 keep every result inside the char range.
            chars[index] = (char) (encodedStrings[start + index] ^ key);
            ++index;
        }
        return new String(chars);
    }

    /**
     * Checks the argument arrays, then looks up a public method by name and calls it with a null
     * receiver, so only static methods can succeed. Argument mismatches throw
     * ReflectiveCallException, while lookup and invocation failures are logged and give null.
     */
    private static Object invokeStaticMethod(Class clazz, String method, Class[] paramTypes, Object[] args) throws ReflectiveCallException {
        Method m;
        String m_decoded;
        // One log tag is shared by all four warning paths below.
        m_decoded = decodeString(0, 6, 7330);
        if (clazz == null) {
            throw new ReflectiveCallException(decodeString(300, 332, 4656));
        }
        // Both arrays null is accepted and means a no-argument method, while exactly one null
        // array is rejected. With two parameter types and three arguments the length check fires,
        // and its message carries both counts, 2 and 3.
        if (paramTypes == null) {
            if (args != null) {
                throw new ReflectiveCallException(decodeString(6, 48, 540));
            }
        }
        else if (args == null) {
            throw new ReflectiveCallException(decodeString(265, 300, 5822));
        }
        else if (paramTypes.length != args.length) {
            throw new ReflectiveCallException(decodeString(225, 240, 7748) + paramTypes.length + decodeString(240, 265, 169) + args.length);
        }

        try {
            // getMethod sees only public methods, including inherited ones, and throws
            // NoSuchMethodException for anything else.
            m = clazz.getMethod(method, paramTypes);

            try {
                // InvocationTargetException wraps an exception thrown by the target itself. Like
                // the other caught failures, it falls through to the final return null.
                return m.invoke(null, args);
            }
            catch (IllegalAccessException ee) {
                SdkLogger.warn(m_decoded, decodeString(131, 174, 5022));
            }
            catch (IllegalArgumentException ee) {
                SdkLogger.warn(m_decoded, decodeString(95, 131, 669));
            }
            catch (InvocationTargetException invo) {
                SdkLogger.warn(m_decoded, decodeString(48, 95, 2175));
            }
        }
        catch (NoSuchMethodException no_such_method_ex) {
            SdkLogger.warn(m_decoded, decodeString(174, 225, 5790));
        }
        // A null here cannot be told apart from a target that legitimately returned null.
        return null;
    }

    /**
     * Resolves the class by name and delegates. A missing class and a rejected argument set both
     * end as a logged warning and null, because this layer catches ReflectiveCallException.
     */
    private static Object invokeStaticMethodByName(String className, String methodName, Class[] paramTypes, Object[] args) {
        String tag = decodeString(332, 338, 5845);

        try {
            Class clazz = Class.forName(className);
            return invokeStaticMethod(clazz, methodName, paramTypes, args);
        }
        catch (ClassNotFoundException e) {
            SdkLogger.warn(tag, decodeString(388, 422, 1976));
            return null;
        }
        catch (ReflectiveCallException e) {
            SdkLogger.warn(tag, decodeString(338, 388, 8543));
            return null;
        }
    }

    /**
     * Passes an empty default, so a property that neither lookup class provides yields an empty
     * string.
     */
    public static String getSystemProperty() {
        return getPropertyOrDefault(decodeString(422, 443, 9343), "");
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * An empty or null key returns the default at once. Otherwise the first class is asked, and
     * only an empty answer sends the same query to the second class. invokeStringProperty replaces
     * a null result with the default, so a non-empty default stops the fallback: if the first
     * class is missing and the default is "x", "x" is returned without trying the second class.
     */
    public static String getPropertyOrDefault(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        else {
            String value = invokeStringProperty(decodeString(443, 470, 824), key, defaultValue);
            return TextUtils.isEmpty(value) ? invokeStringProperty(decodeString(470, 510, 2833), key, defaultValue) : value;
        }
    }

    /**
     * Calls a static method named by a decoded string on the given class, passing two String
     * arguments (key, defaultValue). A null result from the reflective chain is mapped to the
     * default.
     */
    private static String invokeStringProperty(String className, String key, String defaultValue) {
        Class[] paramTypes = new Class[]{String.class, String.class};
        Object[] args = new Object[]{key, defaultValue};
        Object result = invokeStaticMethodByName(className, decodeString(510, 513, 9307), paramTypes, args);
        // The cast relies on the reflected method returning a String.
        return result != null ? (String) result : defaultValue;
    }

    /**
     * Unlike getPropertyOrDefault, this asks a single class and has no second-class fallback. An
     * empty result falls back to Build.DISPLAY instead. The reflected value and, when used, the
     * fallback are both logged at info level.
     */
    public static String getDisplayVersion() {
        String version = invokeStringProperty(decodeString(513, 553, 4655), decodeString(553, 579, 9315), "");
        StringBuilder message = new StringBuilder();
        message.append(decodeString(579, 612, 3572));
        message.append(version);
        String tag = decodeString(612, 618, 2726);
        SdkLogger.info(tag, message.toString());
        if (TextUtils.isEmpty(version)) {
            version = Build.DISPLAY;
            StringBuilder fallbackMessage = new StringBuilder();
            fallbackMessage.append(decodeString(618, 649, 5798));
            fallbackMessage.append(version);
            SdkLogger.info(tag, fallbackMessage.toString());
        }

        return version;
    }

    /**
     * Returns empty for a null context, or when the package manager does not know this package.
     * Otherwise it returns the versionName of the app's own package, looked up with flags 0.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return "";
        } else {
            try {
                versionName = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                SdkLogger.warn(decodeString(649, 655, 8560), decodeString(655, 701, 16));
            }
            return versionName;
        }
    }

    public static String getAndroidId(Context context) {
        // Reads the secure setting for a decoded key through the context's content resolver. A
        // null context gives empty without any lookup.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), decodeString(701, 711, 5984));
    }

    /**
     * Starts from a decoded default and replaces it only when the manifest meta-data holds the
     * decoded key with a value whose string form is at most 256 characters. A 300-character value,
     * a missing key or absent meta-data all keep the default.
     */
    public static String getMetaDataValue(Context context) {
        String meta_data_val = decodeString(711, 718, 319);

        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData is not
            // filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                Object metaValue = applicationInfo.metaData.get(decodeString(718, 725, 9914));
                if (metaValue != null) {
                    String text = metaValue.toString();
                    if (text.length() <= 256) {
                        meta_data_val = text;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            SdkLogger.warn(decodeString(725, 731, 6217), decodeString(731, 776, 8939));
        }

        return meta_data_val;
    }

    /**
     * Checked exception thrown only for the argument-check failures in invokeStaticMethod.
     * invokeStaticMethodByName catches it, so it never leaves this class.
     */
    private static class ReflectiveCallException extends Exception {
        ReflectiveCallException(String invoke_error) {
            super(invoke_error);
        }
    }

    /**
     * Every decodeString call in this class reads fixed offset ranges of this table, so inserting
     * or removing an element shifts and corrupts every later string. The array is filled during
     * class initialization, before any static method runs.
     */
    private static short[] encodedStrings = {7370, 7375, 7377, 7409, 7366, 7369, 620, 637, 622, 637, 625, 623, 584, 613, 620, 633,
            572, 629, 623, 572, 626, 617, 624, 624, 560, 572, 638, 617, 616, 572, 620, 637, 622, 637, 625, 623, 572,
            629, 623, 572, 626, 627, 616, 572, 626, 617, 624, 624, 2070, 2065, 2057, 2064, 2068, 2074, 2092, 2059, 2078,
            2059, 2070, 2076, 2105, 2058, 2065, 2135, 2134, 2117, 2143, 2102, 2065, 2057, 2064, 2076, 2078, 2059, 2070,
            2064, 2065, 2143, 2091, 2078, 2061, 2072, 2074, 2059, 2143, 2106, 2055, 2076, 2074, 2063, 2059, 2070, 2064,
            2065, 2142, 756, 755, 747, 754, 758, 760, 718, 745, 764, 745, 756, 766, 731, 744, 755, 693, 692, 679, 701,
            724, 753, 753, 760, 762, 764, 753, 701, 732, 751, 762, 744, 752, 760, 755, 745, 700, 5111, 5104, 5096, 5105,
            5109, 5115, 5069, 5098, 5119, 5098, 5111, 5117, 5080, 5099, 5104, 5046, 5047, 5028, 5054, 5107, 5115, 5098,
            5110, 5105, 5114, 5054, 5111, 5104, 5096, 5105, 5109, 5115, 5054, 5083, 5094, 5117, 5115, 5102, 5098, 5111,
            5105, 5104, 5055, 5879, 5872, 5864, 5873, 5877, 5883, 5837, 5866, 5887, 5866, 5879, 5885, 5848, 5867, 5872,
            5814, 5815, 5796, 5822, 5885, 5874, 5869, 5808, 5881, 5883, 5866, 5843, 5883, 5866, 5878, 5873, 5882, 5814,
            5815, 5810, 5840, 5873, 5822, 5837, 5867, 5885, 5878, 5822, 5843, 5883, 5866, 5878, 5873, 5882, 5822, 5823,
            7732, 7717, 7734, 7717, 7721, 7735, 7696, 7741, 7732, 7713, 7780, 7720, 7713, 7722, 7806, 137, 218, 193,
            198, 220, 197, 205, 137, 204, 216, 220, 200, 197, 137, 217, 200, 219, 200, 196, 218, 135, 197, 204, 199,
            147, 5838, 5855, 5836, 5855, 5843, 5837, 5866, 5831, 5838, 5851, 5790, 5841, 5836, 5790, 5838, 5855, 5836,
            5855, 5843, 5837, 5790, 5837, 5846, 5841, 5835, 5842, 5850, 5790, 5852, 5851, 5790, 5837, 5855, 5843, 5851,
            4691, 4700, 4689, 4675, 4675, 4624, 4697, 4675, 4624, 4702, 4677, 4700, 4700, 4624, 4697, 4702, 4624, 4697,
            4702, 4678, 4703, 4699, 4693, 4707, 4676, 4689, 4676, 4697, 4691, 4726, 4677, 4702, 5821, 5816, 5798, 5766,
            5809, 5822, 8502, 8497, 8489, 8496, 8500, 8506, 8460, 8491, 8510, 8491, 8502, 8508, 8473, 8490, 8497, 8567,
            8566, 8549, 8575, 8460, 8491, 8510, 8491, 8502, 8508, 8575, 8505, 8490, 8497, 8508, 8491, 8502, 8496, 8497,
            8575, 8508, 8510, 8499, 8499, 8575, 8474, 8487, 8508, 8506, 8495, 8491, 8502, 8496, 8497, 8575, 2001, 2006,
            1998, 2007, 2003, 2013, 2027, 1996, 2009, 1996, 2001, 2011, 2046, 1997, 2006, 1936, 1937, 1944, 2038, 2007,
            1996, 1944, 2014, 2007, 1997, 2006, 2012, 1944, 2011, 2004, 2009, 1995, 1995, 1945, 9229, 9232, 9297, 9245,
            9226, 9238, 9235, 9243, 9297, 9225, 9242, 9229, 9228, 9238, 9232, 9233, 9297, 9242, 9234, 9226, 9238, 857,
            854, 860, 842, 855, 849, 860, 790, 855, 843, 790, 875, 833, 843, 844, 861, 853, 872, 842, 855, 840, 861,
            842, 844, 849, 861, 843, 2930, 2942, 2940, 2879, 2937, 2916, 2928, 2918, 2932, 2936, 2879, 2928, 2943, 2933,
            2915, 2942, 2936, 2933, 2879, 2942, 2914, 2879, 2882, 2920, 2914, 2917, 2932, 2940, 2881, 2915, 2942, 2913,
            2932, 2915, 2917, 2936, 2932, 2914, 2900, 2921, 9276, 9278, 9263, 4684, 4672, 4674, 4609, 4679, 4698, 4686,
            4696, 4682, 4678, 4609, 4686, 4673, 4683, 4701, 4672, 4678, 4683, 4609, 4672, 4700, 4609, 4732, 4694, 4700,
            4699, 4682, 4674, 4735, 4701, 4672, 4703, 4682, 4701, 4699, 4678, 4682, 4700, 4714, 4695, 9233, 9228, 9293,
            9227, 9238, 9218, 9236, 9222, 9226, 9293, 9217, 9238, 9226, 9231, 9223, 9293, 9223, 9226, 9232, 9235, 9231,
            9218, 9242, 9293, 9226, 9223, 3495, 3469, 3463, 3456, 3473, 3481, 3492, 3462, 3483, 3460, 3473, 3462, 3456,
            3485, 3473, 3463, 3505, 3468, 3534, 3540, 3475, 3473, 3456, 3540, 3462, 3483, 3481, 3499, 3458, 3473, 3462,
            3534, 3540, 2766, 2763, 2773, 2805, 2754, 2765, 5877, 5855, 5845, 5842, 5827, 5835, 5878, 5844, 5833, 5846,
            5827, 5844, 5842, 5839, 5827, 5845, 5788, 5766, 5825, 5827, 5842, 5766, 5844, 5833, 5835, 5881, 5840, 5827,
            5844, 5788, 5766, 8472, 8477, 8451, 8483, 8468, 8475, 119, 117, 100, 70, 117, 98, 99, 121, 127, 126, 56, 57,
            42, 48, 68, 120, 117, 48, 96, 113, 115, 123, 113, 119, 117, 48, 126, 113, 125, 117, 48, 121, 99, 48, 126,
            127, 100, 48, 115, 127, 98, 98, 117, 115, 100, 49, 5889, 5902, 5892, 5906, 5903, 5897, 5892, 5951, 5897,
            5892, 362, 337, 340, 337, 336, 328, 337, 9977, 9970, 9979, 9972, 9972, 9983, 9974, 6177, 6180, 6202, 6170,
            6189, 6178, 8844, 8846, 8863, 8872, 8835, 8842, 8837, 8837, 8846, 8839, 8899, 8898, 8913, 8907, 8895, 8835,
            8846, 8907, 8859, 8842, 8840, 8832, 8842, 8844, 8846, 8869, 8842, 8838, 8846, 8907, 8834, 8856, 8907, 8837,
            8836, 8863, 8907, 8840, 8836, 8857, 8857, 8846, 8840, 8863, 8906};
}
