/*
 * Decides whether an ad may be shown, based on a placement match and device checks, and keeps a
 * remote list of keywords used to reject ad titles. On the first loadConfig call it parses the
 * config last saved in PrefsStore, so keywords are available at once. It then posts an encrypted
 * request and parses the reply on the HTTP callback, saving the raw reply only when it yields a
 * keyword array. parseConfig unwraps the reply in two layers: an RSA-protected key, then an
 * AES-protected payload decrypted with that key.
 */
package zalverio.library.business.config.loader;

import zalverio.library.api.IAdmApiAd;
import zalverio.library.business.registry.AdLoaderRegistry;
import zalverio.library.info.crypto.AesCipher;
import zalverio.library.info.crypto.RsaCipher;
import zalverio.library.sdk.ExecutorManager;
import zalverio.library.sdk.PrefsStore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evromex.http.client.AsyncHttpClient;
import com.evromex.http.listener.SimpleHttpListener;

import java.net.URLDecoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigLoader implements ConfigLoader {
    /**
     * Holds every literal string of the class, and each decode call reads its own start-to-end
     * slice with its own key, so editing entries shifts every later slice.
     */
    private static short[] ENCODED = {3068, 3069, 3055, 2948, 2961, 3814, 3825, 3815, 3809, 3832, 3808, 8335, 8321, 8349,
            4103, 7375, 7363, 7362, 7384, 7369, 7362, 7384, 5561, 5566, 5536, 5567, 335, 350, 327, 369, 348, 331, 330,
            327, 348, 331, 333, 346, 6528, 6542, 6546, 6548, 6538, 6555, 6530, 6548, 6553, 6542, 6543, 6530, 6553, 6542,
            6536, 6559, 8894, 8886, 8890, 8873, 8870, 6784, 3594, 3588, 3608, 3978, 3991, 3987, 3995, 3981, 3978, 3999,
            3987, 3982, 3561, 3557, 3556, 3582, 3567, 3556, 3582, 3097, 3080, 3089, 3111, 3082, 3101, 3100, 3089, 3082,
            3101, 3099, 3084, 7121, 7135, 7107, 7109, 7131, 7114, 7123, 7109, 7112, 7135, 7134, 7123, 7112, 7135, 7129,
            7118, 6178, 6206, 6206, 6202, 6256, 6245, 6245, 6207, 6244, 6201, 6201, 6202, 6244, 6187, 6190, 6183, 6181,
            6184, 6179, 6182, 6191, 6244, 6206, 6181, 6202, 6245, 6206, 6187, 6201, 6177, 6245, 6207, 6200, 6182, 6245,
            6182, 6179, 6201, 6206};

    /**
     * Fixed by the first loadConfig call that passes a non-empty id, and ignored on later calls;
     * showAd compares the requested placement against it.
     */
    private String placementId;
    /**
     * Overwritten on every loadConfig call, so showAd passes the most recent request time to
     * readyAd.
     */
    private long requestTime;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Limits the cache read and the network request to once per instance, even when loadConfig is
     * called repeatedly.
     */
    private boolean loaded;
    /**
     * Replaced by each parse that reaches a decrypted payload, and set to null when that payload
     * lacks the keyword array.
     */
    private JSONArray blockedKeywords;

    @Override
    public boolean showAd(Context ctx, String id, String adPlacementId) {
        IAdmApiAd adApi = AdLoaderRegistry.getInstance().getAdApi();
        // Returns false without calling readyAd when no ad API is registered or the placement
        // differs from the one stored by loadConfig.
        if (adApi != null && TextUtils.equals(placementId, adPlacementId)) {
            try {
                if (isUnsupportedDevice()) {
                    return false;
                }
                adApi.readyAd(ctx, id, requestTime);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void loadConfig(String placementId, long requestTime) {
        if (TextUtils.isEmpty(this.placementId)) {
            this.placementId = placementId;
        }
        this.requestTime = requestTime;
        // placementId and requestTime are updated before this check, so later calls still refresh
        // them even though no new request is made.
        if (loaded) return;
        loaded = true;
        String cached = PrefsStore.getInstance().loadString(decode(79, 91, 3192), decode(91, 107, 7066));
        // Cached config is parsed with fromNet false, so it is never written back to prefs.
        parseConfig(cached, false);
        String configUrl = decode(107, 146, 6218);
        httpClient.setThreadPool(ExecutorManager.getInstance().getExecutor());
        String body = buildRequestBody();
        // The reply is parsed in the listener callback, so blockedKeywords can change after
        // loadConfig has returned; only success replies are handled.
        httpClient.postJson(configUrl, body, new SimpleHttpListener() {
            @Override
            public void onRequestSuccess(String result) {
                parseConfig(result, true);
            }
        });
    }

    @Override
    public boolean hasBlockedKeyword(String title) {
        JSONArray keywords;
        String keyword;
        int i;
        if (title != null) {
            try {
                keywords = blockedKeywords;
                if (keywords != null && keywords.length() > 0) {
                    for (i = 0; i < keywords.length(); i++) {
                        keyword = keywords.optString(i);
                        // Plain case-sensitive substring match, so an empty-string entry in the
                        // list matches every non-null title.
                        if (title.contains(keyword)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
        // A null title, an empty or absent list, or any exception all yield false.
        return false;
    }

    // Ads are not shown on API 19 and below, nor on the devices matched below
    private boolean isUnsupportedDevice() {
        return Build.VERSION.SDK_INT <= 19 || isAffectedNougatDevice();
    }

    // Android 7.0/7.1 builds from one specific manufacturer
    private boolean isAffectedNougatDevice() {
        int sdk = Build.VERSION.SDK_INT;
        if (24 == sdk || 25 == sdk) {
            String manufacturer = Build.MANUFACTURER;
            if (decode(54, 59, 8915).equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a JSON body holding a fresh per-request AES key, a random UUID with one character
     * stripped and encrypted by RsaCipher, plus the current time in milliseconds encrypted with
     * that AES key; returns null if any step throws.
     */
    private String buildRequestBody() {
        JSONObject json;
        String aeskey;
        String base64Key;
        JSONObject param;
        try {
            json = new JSONObject();
            aeskey = UUID.randomUUID().toString().replace(decode(59, 60, 6829), "");
            base64Key = RsaCipher.encryptString(aeskey);
            json.put(decode(60, 63, 3681), base64Key);
            param = new JSONObject();
            param.put(decode(63, 72, 4094), System.currentTimeMillis());
            json.put(decode(72, 79, 3466), AesCipher.encrypt(param.toString(), aeskey));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each field must be present and non-empty before the next step runs, so a missing field
     * silently stops parsing and leaves blockedKeywords unchanged; each value is URL-decoded
     * before it is decrypted.
     */
    private void parseConfig(String result, boolean fromNet) {
        String charset = decode(0, 5, 2985);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject data = new JSONObject(result).optJSONObject(decode(5, 11, 3732));
                if (data != null) {
                    String encodedKey = data.optString(decode(11, 14, 8420));
                    if (!TextUtils.isEmpty(encodedKey)) {
                        // The key field is URL-decoded, RSA-decrypted and has one character
                        // removed before it serves as the AES key for the payload.
                        String rsaKey = RsaCipher.decryptString(URLDecoder.decode(encodedKey, charset)).replace(decode(14, 15, 4133), "");
                        if (!TextUtils.isEmpty(rsaKey)) {
                            String param = data.optString(decode(15, 22, 7340));
                            if (!TextUtils.isEmpty(param)) {
                                String payload = AesCipher.decrypt(URLDecoder.decode(param, charset), rsaKey);
                                if (!TextUtils.isEmpty(payload)) {
                                    JSONArray keywords = blockedKeywords = new JSONObject(payload).optJSONArray(decode(22, 26, 5580));
                                    // Only network replies whose payload contains the array are
                                    // persisted, so a reply without keywords never replaces the
                                    // cached one.
                                    if (fromNet && keywords != null) {
                                        PrefsStore.getInstance().saveString(decode(26, 38, 302), decode(38, 54, 6603), result);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Each string is stored XOR-ed with the key passed for its slice
    private static String decode(int start, int end, int key) {
        // The length is end minus start, so end must be at least start and no more than
        // ENCODED.length; for example decode(59, 60, k) yields one character, ENCODED[59] ^ k.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
