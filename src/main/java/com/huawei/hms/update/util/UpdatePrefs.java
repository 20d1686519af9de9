/*
 * Stores the state of one update download per appId in SharedPreferences: the URL, expected size,
 * hash and downloaded byte count. load reads the four values into fields. set replaces them in
 * memory, and save records a new downloaded count and commits all four. matches tells whether the
 * loaded record describes the same download and has not run past its size. The preference file
 * name is a decoded prefix followed by the appId.
 */
package com.huawei.hms.update.util;

import android.content.Context;
import android.content.SharedPreferences;

class UpdatePrefs {
    private static short[] encodedStrings = new short[]{(short) 5327, (short) 5315, (short) 5313, (short) 5250, (short) 5316, (short) 5337, (short) 5325, (short) 5339, (short) 5321, (short) 5317, (short) 5250, (short) 5316, (short) 5313, (short) 5343, (short) 5250, (short) 5337, (short) 5340, (short) 5320, (short) 5325, (short) 5336, (short) 5321, (short) 5250, (short) 5352, (short) 5347, (short) 5371, (short) 5346, (short) 5344, (short) 5347, (short) 5357, (short) 5352, (short) 5363, (short) 5374, (short) 5353, (short) 5359, (short) 5347, (short) 5374, (short) 5352, (short) 3743, (short) 3751, (short) 3712, (short) 3739, (short) 1320, (short) 1302, (short) 1324, (short) 1343, (short) 1312, (short) 9763, (short) 9734, (short) 9775, (short) 9789, (short) 9766, (short) 8753, (short) 8718, (short) 8761, (short) 8767, (short) 8761, (short) 8757, (short) 8746, (short) 8761, (short) 8760, (short) 3065, (short) 3061, (short) 3063, (short) 2996, (short) 3058, (short) 3055, (short) 3067, (short) 3053, (short) 3071, (short) 3059, (short) 2996, (short) 3058, (short) 3063, (short) 3049, (short) 2996, (short) 3055, (short) 3050, (short) 3070, (short) 3067, (short) 3054, (short) 3071, (short) 2996, (short) 3038, (short) 3029, (short) 3021, (short) 3028, (short) 3030, (short) 3029, (short) 3035, (short) 3038, (short) 3013, (short) 3016, (short) 3039, (short) 3033, (short) 3029, (short) 3016, (short) 3038, (short) 722, (short) 746, (short) 717, (short) 726, (short) 8134, (short) 8184, (short) 8130, (short) 8145, (short) 8142, (short) 6769, (short) 6740, (short) 6781, (short) 6767, (short) 6772, (short) 7052, (short) 7091, (short) 7044, (short) 7042, (short) 7044, (short) 7048, (short) 7063, (short) 7044, (short) 7045};
    private String hash;
    private String url;
    /**
     * Bytes already written for the download. It is reset by set and persisted only through save.
     */
    private int downloaded;
    private int size;

    UpdatePrefs() {
    }

    /**
     * Missing entries default to "" for strings and 0 for ints. A fresh appId therefore loads url
     * "", size 0, hash "" and downloaded 0. Mode 0 is MODE_PRIVATE.
     */
    public void load(Context context, String appId) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences(decode(60, 97, 2970) + appId, 0);
        this.url = appSharedPrefs.getString(decode(97, 101, 703), "");
        this.size = appSharedPrefs.getInt(decode(101, 106, 8107), 0);
        this.hash = appSharedPrefs.getString(decode(106, 111, 6684), "");
        this.downloaded = appSharedPrefs.getInt(decode(111, 120, 7137), 0);
    }

    /**
     * Resets downloaded to zero in memory only. Nothing is persisted until save.
     */
    public void set(String url, int size, String hash) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.downloaded = 0;
    }

    /**
     * The count is taken as an argument rather than from the field, so set followed by
     * save(context, n, appId) persists the new URL, size and hash with n bytes downloaded.
     */
    public void save(Context context, int downloaded, String appId) {
        this.downloaded = downloaded;
        commit(context, appId);
    }

    private void commit(Context context, String appId) {
        // Every field is rewritten on each commit, so the stored record always matches the
        // in-memory one.
        SharedPreferences.Editor appSharedPrefsEditor = context.getSharedPreferences(decode(0, 37, 5292) + appId, 0).edit();
        appSharedPrefsEditor.putString(decode(37, 41, 3826), this.url);
        appSharedPrefsEditor.putInt(decode(41, 46, 1349), this.size);
        appSharedPrefsEditor.putString(decode(46, 51, 9806), this.hash);
        appSharedPrefsEditor.putInt(decode(51, 60, 8796), this.downloaded);
        // commit writes synchronously before returning, so a later load in the same process sees
        // the values.
        appSharedPrefsEditor.commit();
    }

    public int getSize() {
        return this.size;
    }

    int getDownloaded() {
        return this.downloaded;
    }

    /**
     * After load on fresh preferences, matches("", 0, "") is true, and any call with a different
     * URL, size or hash is false.
     */
    public boolean matches(String url, int size, String hash) {
        // A match needs a non-null URL and hash equal to the stored ones and the same size. It
        // also needs the stored downloaded count to be no greater than the stored size. For
        // example, size 3 with 4 bytes downloaded fails.
        return url != null && hash != null && this.url != null && this.url.equals(url) && this.size == size && this.hash != null && this.hash.equals(hash) && this.downloaded <= this.size;
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        // The result has end - i characters: entries i through end - 1, each XORed with offset and
        // narrowed to a char.
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
