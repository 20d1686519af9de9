package dorvidor.app.pureweather.support;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs the app's requests: each carries the time, a one-off nonce and the SHA-256 of the two, so
 * the server can tell its own client and refuse a replayed request.
 */
public class SecurityManager {

    private static final SecurityManager INSTANCE = new SecurityManager();

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    /** The signing headers of one request, new on every call. */
    public Map<String, String> generateTokenMap() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("timestamp", timestamp);
        headers.put("nonce", nonce);
        headers.put("token", DigestUtils.sha256Hex(timestamp + nonce));
        return headers;
    }
}
