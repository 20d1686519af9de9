/*
 * Keeps a process-wide registry of ConfigItem objects keyed by each item's own key, and moves
 * their values between a JSONObject, SharedPreferences and the items themselves. register fills
 * the ConcurrentHashMap. loadFromJson lets each registered item whose key appears in the JSON
 * parse its value. commitAll writes every item through one editor and commits it, while loadAll
 * reads every item back. Each bulk pass visits only keys already in the map, so items must be
 * registered first; commitAll and loadAll are synchronized on the class and never run at the same
 * time.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.core.config.item.ConfigItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {
    // 声明存储加密后的字符串的数组
    private static short[] encodedChars = {1363, 1355, 1369, 1372, 1355, 1372, 1363, 1383, 1371, 1367, 1366, 1374, 1361, 1375, 6830, 6838, 6820, 6817, 6838, 6817, 6830, 6810, 6822, 6826, 6827, 6819, 6828, 6818};

    // 定义存储配置项的映射
    private static Map<String, ConfigItem> itemRegistry = new ConcurrentHashMap<>();

    // 解码字符串的方法
    private static String decodeString(int startIndex, int endIndex, int key) {
        // The result has endIndex - startIndex characters, one for each table entry from
        // startIndex up to but not including endIndex; for example (0, 14) covers entries 0 to 13
        // and yields 14 characters.
        char[] decodedChars = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            // 通过异或运算解密字符
            decodedChars[i] = (char) (key ^ encodedChars[startIndex + i]);
        }
        // 返回解密后的字符串
        return new String(decodedChars);
    }

    /**
     * 将配置信息保存到提供的SharedPreferences编辑器中。
     *
     * @param editor 要保存配置信息的SharedPreferences编辑器。
     */
    private static void saveToEditor(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        // 遍历配置项的键名集合
        for (String key : itemRegistry.keySet()) {
            // 将配置项的值保存到SharedPreferences编辑器中
            itemRegistry.get(key).writeTo(editor);
        }
    }

    /**
     * 从提供的SharedPreferences中加载配置信息。
     *
     * @param sp 包含配置信息的SharedPreferences。
     */
    private static void loadFromPreferences(final SharedPreferences sp) {
        if (sp == null) {
            return;
        }
        // 遍历配置项的键名集合
        for (String key : itemRegistry.keySet()) {
            // 从SharedPreferences中加载配置项的值
            itemRegistry.get(key).readFrom(sp);
        }
    }


    /**
     * 注册配置项到配置管理器中。
     *
     * @param item 配置项对象。
     * @param <T>  配置项的类型。
     */
    public static <T> void register(final ConfigItem<T> item) {
        // 将配置项对象注册到配置管理器中
        itemRegistry.put(item.getKey(), item);
    }

    /**
     * 从JSON对象中加载配置信息。
     *
     * @param json 包含配置信息的JSON对象。
     */
    public static void loadFromJson(final JSONObject json) {
        // A null object leaves every registered item unchanged.
        if (json == null) {
            return;
        }
        // 遍历配置项的键名集合
        for (String key : itemRegistry.keySet()) {
            // 获取配置项对象
            ConfigItem item = itemRegistry.get(key);
            // 如果JSON对象中包含该配置项的键名，则从JSON对象中加载该配置项的值
            if (json.has(key)) {
                // The item receives the whole object rather than the value under key, and items
                // whose key is absent keep their current values.
                item.parseJson(json);
            }
        }
    }

    /**
     * 提交所有配置项到SharedPreferences。
     *
     * @param context 上下文对象。
     * @return 如果成功提交所有配置项，则返回true；否则返回false。
     */
    public synchronized static boolean commitAll(final Context context) {
        if (context == null) {
            return false;
        }
        // Private mode limits the file to this app; its name is built from table entries 0 to 13.
        SharedPreferences sp = context.getSharedPreferences(decodeString(0, 14, 1336), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        saveToEditor(editor);
        // commit writes synchronously and reports success, which is what the method returns; a
        // null context returns false before any file is opened.
        return editor.commit();
    }

    /**
     * 加载所有配置项的值。
     *
     * @param context 上下文对象。
     */
    public synchronized static void loadAll(final Context context) {
        if (context == null) {
            return;
        }
        // The file name here is built from table entries 14 to 27 with its own key.
        SharedPreferences sp = context.getSharedPreferences(decodeString(14, 28, 6853), Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        // Only items registered before this call are filled; later registrations stay unloaded
        // until loadAll runs again.
        loadFromPreferences(sp);
    }
}
