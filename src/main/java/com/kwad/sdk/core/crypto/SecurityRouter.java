/*
 * Picks one SecurityCodec lazily, caches it in impl, and forwards encrypt, decrypt, sign and
 * addCommonParams to it. A developer switch forces NoOpSecurity; otherwise sdkType 1 takes the
 * codec from SecurityPlugin and any other type from SecurityPluginFallback, and either path falls
 * back to NoOpSecurity when the plugin or its codec is null. A second developer switch makes
 * decrypt return its input before any codec is chosen.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.plugin.SecurityPlugin;
import com.kwad.sdk.plugin.SecurityPluginFallback;

import java.util.Map;

import org.json.JSONObject;

public class SecurityRouter {
    /**
     * Set on the first getSecurity call and never reset, so later changes to the developer switch
     * or to sdkType do not change the codec.
     */
    private static SecurityCodec impl;

    private static SecurityCodec getSecurity() {
        if (impl != null) {
            return impl;
        }

        // The value is cast to Boolean and unboxed, so a non-null holder with a null value would
        // throw.
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.getPlugin(DevelopMangerPlugin.class)
                        .getDevelopValue(decode(0, 13, 1052));

        if (developValue != null && (Boolean) developValue.getValue()) {
            impl = new NoOpSecurity();
            return impl;
        }

        if (ApiEndpoints.sdkType == 1) {
            SecurityPlugin securityPlugin =
                    PluginManager.getPlugin(SecurityPlugin.class);
            // getSecurity is called twice on the plugin; the second result is the one stored.
            impl =
                    securityPlugin != null && securityPlugin.getSecurity() != null
                            ? securityPlugin.getSecurity()
                            : new NoOpSecurity();
        } else {
            SecurityPluginFallback securityPluginFallback =
                    PluginManager.getPlugin(SecurityPluginFallback.class);
            impl =
                    securityPluginFallback != null && securityPluginFallback.getSecurity() != null
                            ? securityPluginFallback.getSecurity() : new NoOpSecurity();
        }
        return impl;
    }

    public static String encrypt(String plain) {
        return getSecurity().encrypt(plain);
    }

    /**
     * This switch is read on every call and not cached, so it takes effect even after impl is set.
     */
    public static String decrypt(String cipher) {
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.getPlugin(DevelopMangerPlugin.class)
                        .getDevelopValue(decode(13, 37, 8074));

        if (developValue != null && (Boolean) developValue.getValue()) {
            return cipher;
        }
        return getSecurity().decrypt(cipher);
    }

    public static void sign(
            String apiPath, Map<String, String> paramMap, JSONObject request) {
        getSecurity().sign(apiPath, paramMap, request);
    }

    public static void addCommonParams(Map<String, String> params) {
        getSecurity().addCommonParams(params);
    }
    private static short[] encodedChars;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    static {
        short[] sArr = {1111, 1113, 1093, 1091, 1119, 1104, 1107, 1103, 1113, 1091, 1117, 1113, 1103, 8129, 8143, 8147, 8149, 8130, 8133, 8153, 8158, 8149, 8143, 8132, 8137, 8152, 8147, 8154, 8158, 8149, 8142, 8131, 8153, 8139, 8136, 8134, 8143};
        encodedChars = sArr;
    }
}
