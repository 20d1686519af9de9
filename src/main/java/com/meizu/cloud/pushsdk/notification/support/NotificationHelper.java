/*
 * Works on notifications in four ways: it writes Notification fields through reflection, cancels
 * notifications, tracks which notification ids belong to which tag, and maps notification ringtone
 * titles to content URIs. The static initializer looks up the reflected fields once, and each
 * setter checks them for null, so the setters do nothing where a lookup failed. addNotificationId
 * fills idsByTag; cancelByTag, cancelById, removeNotificationId and resetNotificationState empty
 * it, and resetNotificationState passes a package name as the tag. Ringtone URIs are loaded on the
 * first lookup that needs them and then kept for the process.
 */
package com.meizu.cloud.pushsdk.notification.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.NotificationIdStore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {

    /**
     * Table of reflection names, service names and log text. Each decode call reads a fixed slice
     * with its own key, so changing one bound or key garbles that string.
     */
    private static short[] encoded = {3972, 4015, 3973, 3984, 3972, 3980, 4007, 3974, 3997, 3968, 3983, 3968, 3978,
            3976, 3997, 3968, 3974, 3975, 3586, 3597, 3591, 3601, 3596, 3594, 3591, 3661, 3586, 3603, 3603, 3661, 3629,
            3596, 3607, 3594, 3589, 3594, 3584, 3586, 3607, 3594, 3596, 3597, 3622, 3611, 3607, 4255, 4248, 4226, 4243,
            4228, 4248, 4247, 4250, 4279, 4230, 4230, 6598, 6609, 6596, 6616, 6605, 6653, 6618, 6592, 6609, 6618, 6592,
            5942, 5937, 5942, 5931, 6015, 5905, 5936, 5931, 5942, 5945, 5942, 5948, 5950, 5931, 5942, 5936, 5937, 5898,
            5931, 5942, 5939, 5932, 6015, 5946, 5933, 5933, 5936, 5933, 6015, 5290, 5259, 5264, 5261, 5250, 5261, 5255,
            5253, 5264, 5261, 5259, 5258, 5297, 5264, 5261, 5256, 5271, 6733, 6747, 6730, 6764, 6747, 6734, 6738, 6727,
            6775, 6736, 6730, 6747, 6736, 6730, 6686, 6747, 6732, 6732, 6737, 6732, 6686, 1826, 1795, 1816, 1797, 1802,
            1797, 1807, 1805, 1816, 1797, 1795, 1794, 1849, 1816, 1797, 1792, 1823, 903, 913, 896, 957, 922, 896, 913,
            902, 922, 917, 920, 949, 900, 900, 980, 913, 902, 902, 923, 902, 980, 5601, 5568, 5595, 5574, 5577, 5574,
            5580, 5582, 5595, 5574, 5568, 5569, 5626, 5595, 5574, 5571, 5596, 4107, 4106, 4113, 4108, 4099, 4108, 4102,
            4100, 4113, 4108, 4106, 4107, 7491, 7490, 7513, 7492, 7499, 7492, 7502, 7500, 7513, 7492, 7490, 7491, 9622,
            9625, 9616, 9620, 9607, 9685, 9627, 9626, 9601, 9628, 9619, 9612, 9660, 9617, 9685, 7719, 7785, 7784, 7795,
            7790, 7777, 7790, 7780, 7782, 7795, 7790, 7784, 7785, 9196, 9165, 9174, 9163, 9156, 9163, 9153, 9155, 9174,
            9163, 9165, 9164, 9207, 9174, 9163, 9166, 9169, 3598, 3599, 3604, 3593, 3590, 3593, 3587, 3585, 3604, 3593,
            3599, 3598, 8606, 8593, 8600, 8604, 8591, 8669, 8606, 8593, 8600, 8604, 8591, 8627, 8594, 8585, 8596, 8603,
            8596, 8606, 8604, 8585, 8596, 8594, 8595, 8669, 8595, 8594, 8585, 8596, 8603, 8580, 8628, 8601, 8669, 6308,
            6277, 6302, 6275, 6284, 6275, 6281, 6283, 6302, 6275, 6277, 6276, 6335, 6302, 6275, 6278, 6297, 2392, 2425,
            2402, 2431, 2416, 2431, 2421, 2423, 2402, 2431, 2425, 2424, 2371, 2402, 2431, 2426, 2405, 6303, 6280, 6272,
            6274, 6299, 6280, 6307, 6274, 6297, 6276, 6283, 6292, 6310, 6280, 6292, 6349, 8921, 8855, 8854, 8845, 8848,
            8863, 8832, 8880, 8861, 8921, 7391, 7422, 7397, 7416, 7415, 7416, 7410, 7408, 7397, 7416, 7422, 7423, 7364,
            7397, 7416, 7421, 7394, 6764, 6766, 6783, 6699, 6777, 6754, 6757, 6764, 6783, 6756, 6757, 6766, 6699, 6754,
            6757, 6765, 6756, 6699, 6766, 6777, 6777, 6756, 6777, 6695, 6699, 1093, 1090, 1113, 1092, 1107, 1046, 1112,
            1113, 1090, 1119, 1104, 1103, 1151, 1106, 1046, 5178, 5147, 5120, 5149, 5138, 5149, 5143, 5141, 5120, 5149,
            5147, 5146, 5153, 5120, 5149, 5144, 5127, 435, 420, 428, 430, 439, 420, 481, 431, 430, 437, 424, 423, 440,
            392, 421, 481, 7002, 7035, 7008, 7037, 7026, 7037, 7031, 7029, 7008, 7037, 7035, 7034, 6977, 7008, 7037,
            7032, 7015};

    /**
     * Notification field that holds the object whose counter countField writes. Stays null if its
     * lookup failed.
     */
    private static Field holderField;
    private static Field countField;
    /**
     * Notification field written by setPendingIntent. Stays null if its lookup failed.
     */
    private static Field pendingIntentField;
    /**
     * Maps each lowercased ringtone title to its content URI. It is null until a load succeeds,
     * and it is volatile so that the unlocked check in getRingtoneUri sees the map published by
     * loadRingtoneUris.
     */
    private static volatile Map<String, Uri> ringtoneUris;
    /**
     * Held only by resetNotificationState. The other methods that change tag sets do not take it.
     */
    private static final Object lock = new Object();

    /**
     * Maps a tag to the decimal-string ids posted under it. The map is concurrent, but
     * addNotificationId creates each per-tag set as a plain HashSet.
     */
    private static final Map<String, Set<String>> idsByTag = new ConcurrentHashMap<String, Set<String>>();// key:tag

    static {
        try {
            // Lookups run in order, so the first missing field or class leaves it and every later
            // field null. A missing class is only printed, not logged.
            holderField = Notification.class.getDeclaredField(decode(0, 18, 4073));
            Class<?> cl = Class.forName(decode(18, 45, 3683));
            countField = cl.getDeclaredField(decode(45, 56, 4342));
            countField.setAccessible(true);
            pendingIntentField = Notification.class.getDeclaredField(decode(56, 67, 6580));
            pendingIntentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(decode(96, 113, 5348), decode(67, 96, 5983) + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 字符串以异或方式编码保存
    private static String decode(int start, int end, int key) {
        // Same index rule as the other decode methods: char i is encoded[start + i] ^ key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public static void setPendingIntent(Notification notification, PendingIntent pendingIntent) {
        if (pendingIntentField != null) {
            try {
                // Replaces the notification's pending intent in place. If access fails, the error
                // is logged and the notification keeps its old intent.
                pendingIntentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(decode(134, 151, 1900), decode(113, 134, 6718) + e.getMessage());
            }
        }
    }

    public static void setNotificationFlag(Notification notification, boolean flag) {
        if (holderField != null && countField != null) {
            try {
                Object holder = holderField.get(notification);
                // Writes 1 when flag is true and 0 otherwise into the counter of the holder object
                // read from this notification.
                countField.set(holder, flag ? 0x00000001 : 0x00000000);
            } catch (IllegalAccessException e) {
                DebugLogger.e(decode(172, 189, 5551), decode(151, 172, 1012) + e.getMessage());
            }
        }
    }

    public static void cancelAll(Context context) {
        // If the manager is unavailable, nothing is cancelled. In either case the id sets in
        // idsByTag are left as they are.
        NotificationManager nm = (NotificationManager) context.getSystemService(decode(189, 201, 4197));
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static void cancelByTag(Context context, String tag) {
        NotificationManager nm = (NotificationManager) context.getSystemService(decode(201, 213, 7469));
        // An empty tag, or a tag with no set, does nothing. Each stored id is parsed back to an
        // int for cancel, and then the set is cleared but kept in the map for later adds.
        if (nm != null && !TextUtils.isEmpty(tag)) {
            Set<String> ids = idsByTag.get(tag);
            if (ids != null) {
                for (String id : ids) {
                    DebugLogger.i(decode(241, 258, 9122), decode(213, 228, 9717) + id + decode(228, 241, 7687));
                    nm.cancel(Integer.parseInt(id));
                }
                ids.clear();
            }
        }
    }

    public static void cancelById(Context context, String tag, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(decode(258, 270, 3680));
        if (nm != null) {
            DebugLogger.i(decode(303, 320, 6378), decode(270, 303, 8701) + id);
            // Cancels the id whatever its tag; the tag only selects which set drops it.
            // String.valueOf(id + "") yields the same decimal string that addNotificationId
            // stored.
            nm.cancel(id);
            Set<String> ids = idsByTag.get(tag);
            if (ids != null) {
                ids.remove(String.valueOf(id + ""));
            }
        }
    }

    public static boolean resetNotificationState(Context context, String packageName, String notifyId) {
        // Under lock, maps notifyId to its stored numeric id, drops that id from the set keyed by
        // packageName, and returns whether the store cleared its entry. An empty notifyId returns
        // false and changes nothing. The notification itself is not cancelled here.
        synchronized (lock) {
            if (!TextUtils.isEmpty(notifyId)) {
                int id = NotificationIdStore.getNotificationId(context, packageName, notifyId);
                DebugLogger.e(decode(320, 337, 2326), decode(337, 353, 6381) + notifyId + decode(353, 363, 8953) + id);
                removeNotificationId(context, packageName, id);
                return NotificationIdStore.clearNotificationId(context, packageName, notifyId);
            }
        }
        return false;
    }

    public static Uri getRingtoneUri(Context context, String filepath_filename) {
        if (context != null && !TextUtils.isEmpty(filepath_filename)) {
            // With no default notification ringtone set, every lookup returns null and the cache
            // is never loaded.
            if (RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION) == null) {
                return null;
            }

            // This unlocked read is rechecked inside the synchronized loadRingtoneUris. If the
            // cursor was null or the load threw, the map stays null and the next call tries again.
            if (ringtoneUris == null) {
                loadRingtoneUris(context);
            }

            if (ringtoneUris == null || ringtoneUris.size() == 0) {
                return null;
            }

            // Keys are stored in lowercase, so matching ignores case: a title "Bell" is found by
            // both "bell" and "BELL".
            return ringtoneUris.get(filepath_filename.toLowerCase());
        }
        return null;
    }

    private static synchronized void loadRingtoneUris(Context context) {
        if (ringtoneUris != null) {
            return;
        }

        Cursor cursor = null;
        try {
            RingtoneManager rm = new RingtoneManager(context);
            rm.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = rm.getCursor();
            if (cursor != null) {
                // The map is filled locally and assigned only once it is complete.
                Map<String, Uri> uris = new HashMap<String, Uri>(cursor.getCount());
                boolean ok = cursor.moveToFirst();
                while (ok) {
                    // In a RingtoneManager cursor, column 0 is the row id, 1 the title and 2 the
                    // base URI, and the id is appended to that base. When two titles are equal
                    // after lowercasing, the later row's URI wins.
                    String key = cursor.getString(1);
                    Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(2)), cursor.getLong(0));
                    if (!TextUtils.isEmpty(key) && uri != null) {
                        uris.put(key.toLowerCase(), uri);
                    }
                    ok = cursor.moveToNext();
                }
                ringtoneUris = uris;
            }

        } catch (Exception e) {
            DebugLogger.e(decode(363, 380, 7313), decode(380, 405, 6667) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void addNotificationId(Context context, String tag, int id) {
        Set<String> stickyIds = idsByTag.get(tag);
        DebugLogger.i(decode(420, 437, 5236), decode(405, 420, 1078) + id);
        // The first id for a tag creates its set, and later ids join it. A repeated id is stored
        // once.
        if (stickyIds == null) {
            stickyIds = new HashSet<String>();
            stickyIds.add(String.valueOf(id));
            idsByTag.put(tag, stickyIds);
        } else {
            stickyIds.add(String.valueOf(id));
        }
    }

    public static void removeNotificationId(Context context, String tag, int id) {
        Set<String> stickyIds = idsByTag.get(tag);
        if (stickyIds != null) {
            // Does nothing when the tag has no set. The id is removed in the same decimal form in
            // which it was added.
            stickyIds.remove(String.valueOf(id));
            DebugLogger.i(decode(453, 470, 6932), decode(437, 453, 449) + id);
        }
    }

}
