/*
 * Keeps a device id, an extra value and a timestamp in three places: an in-memory map, an
 * encrypted JSON string in a PreferenceStore, and an encrypted, serialized map that is shared
 * through a system setting and a file on external storage. getInstance hands out one lazily built
 * instance. getInfo reads from the memory map first and reloads it from the preference string when
 * needed. saveInfo writes to all three places, merging its id into any map it already finds in the
 * setting or the file. Every key, key string, file name and permission name comes from slices of
 * one short table that decrypt decodes.
 */
package com.velbeno.kuaishou.addfp.android.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.velbeno.kuaishou.addfp.android.binder.DeviceUtils;
import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.android.binder.PermissionHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FingerprintStore {

    private static volatile FingerprintStore _instance;
    /**
     * Each string the class uses is one contiguous slice of this table, and each caller gives that
     * slice's bounds and the value it is XORed with. Changing the table shifts every later slice,
     * so the bounds in all callers must change with it.
     */
    private static short[] _encodedStrings = new short[] {3306, 3304, 3306, 3305, 3306, 3305, 3304, 3306, 3243, 3250, 3259, 3245, 3260, 3249, 3257, 3258, 3311, 3278, 3226, 3218, 3266, 3217, 3313, 3219, 3321, 3277, 3314, 3230, 5596, 5598, 5596, 5591, 5594, 5600, 5594, 8627, 8625, 8627, 8624, 8627, 8624, 8625, 8627, 8690, 8683, 8674, 8692, 8677, 8680, 8672, 8675, 9514, 9512, 9514, 9505, 9516, 9494, 9516, 9653, 9655, 9653, 9662, 9651, 9609, 9651, 2067, 2065, 2067, 2072, 2069, 2095, 2077, 8488, 8490, 8488, 8483, 8494, 8468, 8486, 4645, 4633, 4658, 4655, 4651, 4643, 8161, 8157, 8182, 8171, 8175, 8167, 2357, 2359, 2357, 2366, 2355, 2313, 2355, 8095, 6655, 6653, 6655, 6652, 6655, 6652, 6653, 6655, 6590, 6567, 6574, 6584, 6569, 6564, 6572, 6575, 3500, 3472, 3515, 3494, 3490, 3498, 760, 762, 760, 755, 766, 708, 766, 6869, 6871, 6869, 6878, 6867, 6889, 6875, 4432, 4460, 4423, 4442, 4446, 4438, 9563, 9561, 9563, 9552, 9565, 9575, 9565, 2525, 2527, 2525, 2518, 2523, 2529, 2515, 6437, 6439, 6437, 6438, 6437, 6438, 6439, 6437, 6500, 6525, 6516, 6498, 6515, 6526, 6518, 6517, 5728, 5716, 5756, 5716, 5732, 5716, 5743, 5716, 5732, 5758, 5759, 5716, 5743, 5759, 5759, 4637, 4626, 4632, 4622, 4627, 4629, 4632, 4690, 4620, 4633, 4622, 4625, 4629, 4623, 4623, 4629, 4627, 4626, 4690, 4654, 4665, 4669, 4664, 4643, 4665, 4644, 4648, 4665, 4654, 4658, 4669, 4656, 4643, 4655, 4648, 4659, 4654, 4669, 4667, 4665, 6052, 6059, 6049, 6071, 6058, 6060, 6049, 6123, 6069, 6048, 6071, 6056, 6060, 6070, 6070, 6060, 6058, 6059, 6123, 6034, 6039, 6028, 6033, 6016, 6042, 6016, 6045, 6033, 6016, 6039, 6027, 6020, 6025, 6042, 6038, 6033, 6026, 6039, 6020, 6018, 6016, 4347, 4314, 4238, 4230, 4310, 4229, 4325, 4231, 4333, 4313, 4326, 4234, 9031, 9075, 9051, 9075, 9027, 9075, 9032, 9075, 9027, 9049, 9048, 9075, 9032, 9048, 9048, 3262, 3249, 3259, 3245, 3248, 3254, 3259, 3313, 3247, 3258, 3245, 3250, 3254, 3244, 3244, 3254, 3248, 3249, 3313, 3213, 3226, 3230, 3227, 3200, 3226, 3207, 3211, 3226, 3213, 3217, 3230, 3219, 3200, 3212, 3211, 3216, 3213, 3230, 3224, 3226, 1218, 1229, 1223, 1233, 1228, 1226, 1223, 1165, 1235, 1222, 1233, 1230, 1226, 1232, 1232, 1226, 1228, 1229, 1165, 1268, 1265, 1258, 1271, 1254, 1276, 1254, 1275, 1271, 1254, 1265, 1261, 1250, 1263, 1276, 1264, 1271, 1260, 1265, 1250, 1252, 1254};
    private Context context;
    private PreferenceStore preferenceStore = null;
    /**
     * getInfo returns this same map object, so callers holding it will see later changes made by
     * saveInfo.
     */
    private ConcurrentHashMap cache = new ConcurrentHashMap(10);

    // Decodes the XOR-encoded characters in [start, end) of the string table.
    private static String decrypt(int start, int end, int key) {
        // The result has end - start characters, one for each table entry. For example, decrypt(0,
        // 16, ...) yields a 16-character string and decrypt(98, 99, ...) yields a single
        // character.
        char[] chars = new char[end - start];
        int index = 0;
        while (index < end - start) {
            chars[index] = (char) (_encodedStrings[start + index] ^ key);
            index++;
        }
        return new String(chars);
    }

    private FingerprintStore(Context context) {
        // If building the PreferenceStore fails, the error is only logged and preferenceStore
        // stays null. Later calls that use it fail inside their own try blocks and fall through to
        // their fallbacks.
        try {
            this.context = context;
            this.preferenceStore = new PreferenceStore(context);
        } catch (Throwable th) {
            Logger.logException(th);
        }
    }

  /**
   * Double-checked locking over the volatile field builds the instance once. The context passed on
   * any later call is ignored.
   */
  public static FingerprintStore getInstance(Context context) {
    if (_instance == null) {
      synchronized (FingerprintStore.class) {
        if (_instance == null) {
          _instance = new FingerprintStore(context);
        }
      }
    }
    return _instance;
  }

    /**
     * Java-serializes the map, encrypts it with a 16-character key from the table, and
     * Base64-encodes it with flag 0. Returns "" on any failure, which saveInfo treats as nothing
     * to write.
     */
    private String serializeMap(HashMap hashMap) {
        String result = "";
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(hashMap);
            // Flag 0 breaks long output into lines. readFile later joins lines without separators,
            // and Android's decoder accepts the result without those breaks.
            result = new String(Base64.encode(DeviceUtils.encrypt(byteArrayOutputStream.toByteArray(), decrypt(0, 16, 3288).getBytes()), 0));
            try {
                objectOutputStream.close();
            } catch (IOException ignored) {
            }
        } catch (Throwable th) {
            Logger.logException(th);
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
        return result;
    }

    /**
     * Does nothing for empty content. Otherwise it creates the parent directories and overwrites
     * the file, because append is false. The file name is a Base64 string from the table, decoded
     * here.
     */
    public static void saveToFile(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            File file = new File(DeviceUtils.getSdCardDirectory(context, false), new String(Base64.decode(decrypt(16, 28, 3235), 0)));
            new File(file.getParent()).mkdirs();
            fileWriter = new FileWriter(file, false);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (Throwable th) {
            Logger.logException(th);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns a pair whose first element is itself a pair of true and a message string. The second
     * element is either the live cache or null. The first element is true on every path; callers
     * tell success from failure by the second element being non-null and by the message.
     */
    public final Pair getInfo() {
        synchronized (this) {
            String value;
            String result;
            try {
                // Fast path: if the cache already holds a non-empty value under this key, no
                // storage is read.
                if (!(this.cache == null || TextUtils.isEmpty((String) this.cache.get(decrypt(28, 35, 5567))))) {
                    value = "";
                    return Pair.create(Pair.create(Boolean.valueOf(true), value), this.cache);
                }
                // Clearing first means a failed reload cannot leave stale values from an earlier
                // load.
                this.cache.clear();
                String storedId = this.preferenceStore.getStoredId();
                if (!TextUtils.isEmpty(storedId)) {
                    byte[] decoded;
                    try {
                        // First tries standard Base64 (flag 0), then URL-safe (flag 8), the same
                        // order saveInfo uses when encoding.
                        decoded = Base64.decode(storedId, 0);
                    } catch (Throwable ignored) {
                        decoded = null;
                    }
                    if (decoded == null) {
                        try {
                            decoded = Base64.decode(storedId, 8);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(new String(DeviceUtils.decrypt(decoded, decrypt(35, 51, 8577).getBytes())));
                        this.cache.put(decrypt(51, 58, 9545), jsonObject.optString(decrypt(58, 65, 9686), ""));
                        this.cache.put(decrypt(65, 72, 2160), jsonObject.optString(decrypt(72, 79, 8523), ""));
                        // A missing timestamp is stored as the string "0" rather than being left
                        // out.
                        this.cache.put(decrypt(79, 85, 4678), Long.toString(jsonObject.optLong(decrypt(85, 91, 8066), 0)));
                    } catch (Throwable th) {
                        Logger.logException(th);
                    }
                }
                // A successful parse always puts three entries, even when they are empty strings.
                // So size alone does not prove success; the value under the next key must also be
                // non-empty.
                if (this.cache != null && this.cache.size() > 0) {
                    value = "";
                    if (!TextUtils.isEmpty((String) this.cache.get(decrypt(91, 98, 2390)))) {
                        return Pair.create(Pair.create(Boolean.valueOf(true), value), this.cache);
                    }
                }
            } catch (Throwable th) {
                Logger.logException(th);
            }
            // Fallback for an empty store, undecodable data or any exception: a one-character
            // message from the table and no map.
            result = decrypt(98, 99, 8103);
            return Pair.create(Pair.create(Boolean.valueOf(true), result), null);
        }
    }

    /**
     * Returns null for empty input, an empty LinkedHashMap on any failure, and the stored map
     * otherwise. An empty result makes saveInfo start a fresh map.
     */
    public final LinkedHashMap deserializeMap(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(DeviceUtils.decrypt(Base64.decode(str.getBytes(), 0), decrypt(99, 115, 6605).getBytes()));
                objectInputStream = new ObjectInputStream(byteArrayInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!LinkedHashMap.class.getName().equals(name)
                                && !HashMap.class.getName().equals(name)
                                && !String.class.getName().equals(name)) {
                            throw new InvalidClassException(name, "Unexpected class in stored map");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // A stream holding a plain HashMap passes the class filter but fails this cast. It
                // is then caught and also returns an empty map.
                LinkedHashMap linkedHashMap = (LinkedHashMap) objectInputStream.readObject();
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
                return linkedHashMap;
            }
        } catch (Throwable th) {
            Logger.logException(th);
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new LinkedHashMap();
    }

    /**
     * First updates the cache and the encrypted preference copy. Failures there are dropped
     * silently so the shared map is still updated. The shared map is then read, merged and written
     * back under the instance lock.
     */
    public final void saveInfo(String id, String extra) {
        synchronized (this) {
            LinkedHashMap map = null;
            try {
                // The same timestamp goes into both the cache and the JSON, so the two copies
                // agree.
                long currentTimeMillis = System.currentTimeMillis();
                this.cache.put(decrypt(115, 121, 3535), Long.toString(currentTimeMillis));
                this.cache.put(decrypt(121, 128, 667), id);
                this.cache.put(decrypt(128, 135, 6838), extra);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(decrypt(135, 141, 4403), currentTimeMillis);
                jsonObject.put(decrypt(141, 148, 9528), id);
                jsonObject.put(decrypt(148, 155, 2494), extra);
                byte[] encrypt = DeviceUtils.encrypt(jsonObject.toString().getBytes(), decrypt(155, 171, 6423).getBytes());
                String encoded = null;
                try {
                    encoded = Base64.encodeToString(encrypt, 0);
                } catch (Throwable ignored) {
                }
                // URL-safe encoding is tried only if the standard encoding threw. If both fail,
                // the preference copy is left unchanged.
                if (encoded == null) {
                    try {
                        encoded = Base64.encodeToString(encrypt, 8);
                    } catch (Throwable ignored) {
                    }
                }
                if (encoded != null) {
                    this.preferenceStore.storeDeviceId(encoded);
                }
            } catch (Throwable ignored) {
            }
            try {
                // The system setting takes priority. The file is read only when the setting is
                // empty and at least one of the two permissions is granted.
                String stored = DeviceIdentifiers.readSystemSetting(this.context, decrypt(171, 186, 5643));
                if (TextUtils.isEmpty(stored)) {
                    DeviceUtils.isEnabled();
                    if (PermissionHelper.hasAnyPermission(this.context, new String[]{decrypt(186, 226, 4732), decrypt(226, 267, 6085)})) {
                        stored = readFile(decrypt(267, 279, 4279));
                    }
                }
                if (!TextUtils.isEmpty(stored)) {
                    map = deserializeMap(stored);
                    if (map != null) {
                        String className = AppContext.adapterClassNames.getClassNames();
                        if (!TextUtils.isEmpty(className)) {
                            // In a LinkedHashMap, putting an existing key keeps its old position.
                            // Removing the key first moves this entry to the end of the insertion
                            // order.
                            if (map.containsKey(className)) {
                                map.remove(className);
                            }
                            map.put(AppContext.adapterClassNames.getClassNames(), id);
                        }
                    }
                }
                // Covers no stored data, a failed deserialization (an empty map) and an empty
                // stored map. In each case the new map holds just this entry.
                if (map == null || map.size() == 0) {
                    map = new LinkedHashMap();
                    map.put(AppContext.adapterClassNames.getClassNames(), id);
                }
                // The same serialized string goes to the system setting and, when a permission is
                // granted, to the file, so either one can seed the next merge.
                String serialized = serializeMap(map);
                if (!TextUtils.isEmpty(serialized)) {
                    DeviceIdentifiers.writeSystemSetting(this.context, decrypt(279, 294, 9004), serialized);
                    DeviceUtils.isEnabled();
                    if (PermissionHelper.hasAnyPermission(this.context, new String[]{decrypt(294, 334, 3295), decrypt(334, 375, 1187)})) {
                        saveToFile(this.context, serialized);
                    }
                }
            } catch (Throwable th) {
                Logger.logException(th);
            }
        }
    }

    /**
     * Decodes the Base64 file name, joins all lines without separators and trims the result.
     * Returns "" when the file is missing or reading fails.
     */
    public final String readFile(String encodedName) {
        try {
            File file = new File(DeviceUtils.getSdCardDirectory(this.context, false), new String(Base64.decode(encodedName, 0)));
            if (file.exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                bufferedReader.close();
                return stringBuilder.toString().trim();
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
        return "";
    }
}
