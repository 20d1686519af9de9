package cn.zalretro.adsuyi.device;

import android.text.TextUtils;

import cn.zalretro.adsuyi.a.device.PrefsStore;
import cn.zalretro.adsuyi.core.config.AdConfig;

import org.json.JSONObject;

/**
 * 广告配置的本地缓存：保存服务端下发的加密答复原文，读取时再解密解析。
 * 答复为 {"cipher": RSA 加密的 AES 密钥, "data": AES 加密的配置 JSON}。
 */
public class EncryptedConfigStore {

    private static final String KEY_CONFIG = "adsuyi_encrypted_config";

    public static void saveConfig(String response) {
        PrefsStore.getInstance().saveString(KEY_CONFIG, response);
    }

    /**
     * 上次保存的配置，标上本次会话；没有或解不开时为 null
     */
    public static AdConfig loadConfig(String sessionId) {
        return parseConfig(PrefsStore.getInstance().getString(KEY_CONFIG), sessionId, false);
    }

    /**
     * 解密并解析一份答复；答复里没有配置或解不开时为 null
     */
    public static AdConfig parseConfig(String response, String sessionId, boolean isForceReload) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject(response);
            String plain = AdConfigParser.decryptValue(answer.optString("cipher", null), answer.optString("data", null));
            return plain == null ? null : AdConfigParser.parseAdConfig(sessionId, new JSONObject(plain), isForceReload);
        } catch (Exception e) {
            return null;
        }
    }
}
