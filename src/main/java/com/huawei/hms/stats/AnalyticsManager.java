/*
 * Holds the stats SDK's single, lazily created entry point, which must receive a Context through
 * init before reportEvent or setServerUrl do more than log a warning. init stores the first
 * Context under a lock, then passes it and its package name into the shared ConfigManager config
 * and hands it to IdentityManager. setServerUrl later writes a URL into that same config. Every
 * log tag, message and label comes from the XOR-coded short table through decode.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

/**
 * event tracking management class
 */
public final class AnalyticsManager {
    /**
     * Must stay declared above paths, because static fields are initialized in textual order and
     * decode reads this table while paths is being built.
     */
    private static short[] encoded = {3222, 3221, 3203, 3250, 3236, 3235, 3262, 3257, 3248, 5531, 5536, 5537, 5538, 5541,
            5553, 5544, 5552, 5531, 5543, 5547, 5546, 5538, 5549, 5539, 5531, 5552, 5541, 5539, 5299, 5251, 5276, 5257,
            5250, 5250, 5257, 5279, 5279, 5299, 5263, 5251, 5250, 5258, 5253, 5259, 5299, 5272, 5261, 5259, 4852, 4803,
            4806, 4824, 4852, 4808, 4804, 4805, 4813, 4802, 4812, 4852, 4831, 4810, 4812, 8399, 8430, 8390, 8425, 8422,
            8427, 8446, 8435, 8430, 8420, 8436, 8387, 8422, 8435, 8422, 8394, 8422, 8425, 8422, 8416, 8418, 8437, 6879,
            6906, 6895, 6906, 6870, 6906, 6901, 6906, 6908, 6910, 6889, 6843, 6906, 6903, 6889, 6910, 6906, 6911, 6882,
            6843, 6898, 6901, 6898, 6895, 6898, 6906, 6903, 6898, 6881, 6910, 6911, 6837, 8342, 8375, 8351, 8368, 8383,
            8370, 8359, 8362, 8375, 8381, 8365, 8346, 8383, 8362, 8383, 8339, 8383, 8368, 8383, 8377, 8379, 8364, 8753,
            8766, 8759, 8755, 8736, 8726, 8755, 8742, 8755, 8720, 8747, 8710, 8755, 8757, 8826, 8827, 8818, 8737, 8758,
            8761, 8818, 8763, 8737, 8818, 8764, 8765, 8742, 8818, 8763, 8764, 8763, 8742, 5964, 5997, 5957, 5994, 5989,
            5992, 6013, 6000, 5997, 5991, 6007, 5952, 5989, 6000, 5989, 5961, 5989, 5994, 5989, 5987, 5985, 6006, 5930,
            5991, 5992, 5985, 5989, 6006, 5952, 5989, 6000, 5989, 5958, 6013, 5968, 5989, 5987, 5932, 5975, 6000, 6006,
            5997, 5994, 5987, 5924, 5989, 6004, 6004, 5997, 5984, 5933, 5924, 5997, 6007, 5924, 5985, 6012, 5985, 5991,
            6001, 6000, 5985, 5930, 4932, 4929, 4959, 4991, 4936, 4935, 1876, 1909, 1885, 1906, 1917, 1904, 1893, 1896,
            1909, 1919, 1903, 1880, 1917, 1896, 1917, 1873, 1917, 1906, 1917, 1915, 1913, 1902, 1842, 1903, 1913, 1896,
            1885, 1900, 1900, 1909, 1912, 1844, 1871, 1896, 1902, 1909, 1906, 1915, 1852, 1917, 1900, 1900, 1909, 1912,
            1845, 1852, 1909, 1903, 1852, 1913, 1892, 1913, 1919, 1897, 1896, 1913, 1842, 5277, 5258, 5253, 5326, 5255,
            5277, 5326, 5248, 5249, 5274, 5326, 5255, 5248, 5255, 5274, 165, 180, 180, 141, 128, 8548, 8542, 8466, 8517,
            8574, 8466, 8549, 8463, 8466, 8454, 8544, 8546, 8548, 8542, 8466, 8517, 8574, 8466, 8549, 8463, 8466, 8454,
            8465, 8479, 8544, 8466, 8546, 8516, 8463, 8467, 8461, 8458, 8458, 8514};

    /**
     * Built once at class initialization from the consecutive table ranges 0–9, 9–28, 28–48 and
     * 48–63, which gives strings of 9, 19, 20 and 15 characters.
     */
    private static final String[] paths =
            new String[] {
                    decode(0, 9, 3287),
                    decode(9, 28, 5572),
                    decode(28, 48, 5356),
                    decode(48, 63, 4779)
            };

    /**
     * Guards the check-and-set of context in init, so that when several init calls race, only the
     * first one stores its Context.
     */
    private static final Object lock = new Object();

    private static AnalyticsManager instance = null;

    /**
     * Null until init succeeds; reportEvent and setServerUrl test it and return early while it is
     * null.
     */
    private Context context;

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        // The result length is end minus start, so decode(117, 139, k) builds 22 characters and
        // equal bounds give an empty string; the cast to char keeps the low 16 bits of each XOR
        // result.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private AnalyticsManager() {
    }

    /**
     * Checks without locking first and enters the synchronized createInstance only when no
     * instance exists yet.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            createInstance();
        }

        return instance;
    }

    private static synchronized void createInstance() {
        // Repeated while holding the class lock, so a thread that lost the race finds the instance
        // already set and does not construct a second one.
        if (instance == null) {
            instance = new AnalyticsManager();
        }
    }

    public void init(Context context) {
        synchronized (lock) {
            // A second init keeps the first Context, only logs a warning and leaves the config
            // untouched.
            if (this.context != null) {
                SdkLogger.warn(decode(63, 85, 8327), decode(85, 117, 6811));
                return;
            }

            this.context = context;
        }

        // Runs outside the lock, after context is set; the package name is read from the argument,
        // which is the same object that was just stored.
        ConfigManager.getInstance().getConfig().setContext(this.context);
        ConfigManager.getInstance().getConfig().setPackageName(context.getPackageName());

        IdentityManager.getInstance().setContext(context);
    }

    public void reportEvent(String event) {
        if (context == null) {
            SdkLogger.warn(decode(117, 139, 8414), decode(139, 171, 8786));
            return;
        }

        SdkLogger.info(decode(117, 139, 8414), decode(171, 234, 5892));

        // The event goes straight to StatsPrefs.clearPrefs, together with the Context stored by
        // init.
        StatsPrefs.clearPrefs(context, event);
    }

    /**
     * Validates the given server url and stores it in the configuration.
     *
     * @param serverUrl server url
     */
    public void setServerUrl(String serverUrl) {
        final String CLS_IDENTIFY = decode(234, 240, 4908);

        SdkLogger.info(CLS_IDENTIFY, decode(240, 297, 1820));

        if (context == null) {
            SdkLogger.warn(CLS_IDENTIFY, decode(297, 312, 5358));
            return;
        }

        String packageName = context.getPackageName();

        // The config receives whatever StatsValidator.validateOrDefault returns for the URL, two
        // decoded labels and the package name, not serverUrl itself.
        String validUrl =
                StatsValidator.validateOrDefault(decode(312, 317, 196), serverUrl,
                        decode(317, 351, 8511), packageName);

        ConfigManager.getInstance().getConfig().setServerUrl(validUrl);
    }
}
