package zalverio.library.sdk;

import zalverio.library.config.AdmAdConfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存储
 * 封装SharedPreferences操作
 */
public class PrefsStore {
    private static volatile PrefsStore instance;
    private static short[] ENCODED = {5950, 5939, 6003, 5948, 5945, 5936, 5938, 5951, 5940, 5937, 5944, 5929, 5938, 5933,
            6003, 5948, 5945, 5936, 5938, 5951, 5940, 5937, 5944, 7730, 7743, 7807, 7728, 7733, 7740, 7742, 7731, 7736,
            7741, 7732, 7717, 7742, 7713, 7807, 7728, 7733, 7740, 7742, 7731, 7736, 7741, 7732, 7807};

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * 保存字符串
     * @param name SharedPreferences名称
     * @param key 键
     * @param value 值
     */
    public void saveString(String name, String key, String value) {
        try {
            SharedPreferences pref = getPrefs(name);
            // apply() writes in the background, so a read right after may still see the old value
            // on disk.
            pref.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串
     * @param name SharedPreferences名称
     * @param key 键
     * @return 值
     */
    public String loadString(String name, String key) {
        // Returns null when the key is missing or when any step fails, for example with no
        // context.
        String result = null;
        try {
            SharedPreferences pref = getPrefs(name);
            result = pref.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取SharedPreferences实例
     */
    private SharedPreferences getPrefs(String name) {
        // A null name uses one fixed file. Any other name gets a fixed prefix, so each name has
        // its own file.
        if (name == null)
            return AdmAdConfig.getInstance().getContext().getSharedPreferences(decode(0, 23, 5981), Context.MODE_PRIVATE);
        return AdmAdConfig.getInstance().getContext().getSharedPreferences(decode(23, 47, 7761) + name, Context.MODE_PRIVATE);
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
