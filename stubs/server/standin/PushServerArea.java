package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Meizu push API (com.meizu.cloud.pushsdk.platform.request.PushApiRequest): a plain
 * push service. It answers a request whose form (POST body or GET query) ends with the SDK's signature
 * (32 hex digits, SignatureUtils), from the values the form carries:
 * - a POST that carries none of the push ids it issued is a register (app id, device id, signature):
 *   it issues a push id that starts with the device id, valid for {@code lifetimeSeconds};
 * - a request that carries an issued push id sets the fields after it on that push id; when it sets one
 *   field (an alias subscription), the answer gives it back as the alias;
 * - anything else (unregister, statistics) is answered with success.
 * Answers are {"code":"200","message":"","value":{...}} as the SDK's status classes read them.
 * It holds an RSA key pair of its own: a GET that carries nothing (the SDK's public-key and auth-token
 * requests) is answered with the public key (X.509, Base64) as the value; a POST whose headers carry an
 * AES key sealed under that public key (HttpRequestSender, KeyManager) has its body (gzip, Base64, AES/CBC
 * with the key as IV) opened and kept.
 */
public final class PushServerArea implements StandInServer.Area {

    private final int lifetimeSeconds;
    private final List<String> issued = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map<String, String>> fields = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** One key pair for the push service, whichever instance answers: the SDK keeps the key it sealed with. */
    private static final KeyPair keyPair = newKeyPair();
    private final List<String> openedBodies = Collections.synchronizedList(new ArrayList<String>());

    public PushServerArea(int lifetimeSeconds) {
        this.lifetimeSeconds = lifetimeSeconds;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The encrypted bodies it opened, as text, oldest first. */
    public List<String> openedBodies() {
        synchronized (openedBodies) {
            return new ArrayList<>(openedBodies);
        }
    }

    /** The push ids issued so far, oldest first. */
    public List<String> issuedPushIds() {
        synchronized (issued) {
            return new ArrayList<>(issued);
        }
    }

    /** The fields the requests of a push id set, by name. */
    public Map<String, String> fieldsOf(String pushId) {
        Map<String, String> set = fields.get(pushId);
        return set == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(set);
    }

    @Override
    public StandInServer.Answer answer(StandInServer.Request request) {
        boolean post = "POST".equals(request.method);
        if (!post && request.query == null && request.body.length == 0) {
            return ok("\"" + Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()) + "\"");
        }
        byte[] aesKey = post ? sealedKey(request) : null;
        if (aesKey != null) {
            openedBodies.add(open(request.body, aesKey));
            return ok("{}");
        }
        String form = post ? request.bodyText() : request.query;
        if (post && !String.valueOf(request.header("Content-Type")).contains("x-www-form-urlencoded")) {
            return null;
        }
        List<String[]> pairs = StandInServer.Request.pairs(form);
        if (pairs.size() < 3 || !pairs.get(pairs.size() - 1)[1].matches("[0-9a-f]{32}")) {
            return null;
        }
        List<String[]> carried = pairs.subList(1, pairs.size() - 1);
        for (String[] pair : carried) {
            if (issued.contains(pair[1])) {
                String pushId = pair[1];
                Map<String, String> set = new LinkedHashMap<>();
                for (String[] other : carried) {
                    if (other != pair) {
                        set.put(other[0], other[1]);
                    }
                }
                synchronized (fields) {
                    if (!fields.containsKey(pushId)) {
                        fields.put(pushId, new LinkedHashMap<String, String>());
                    }
                    fields.get(pushId).putAll(set);
                }
                String alias = set.size() == 1 ? ",\"alias\":\"" + set.values().iterator().next() + "\"" : "";
                return ok("{\"pushId\":\"" + pushId + "\"" + alias + "}");
            }
        }
        if (post && carried.size() == 1) {
            String pushId = carried.get(0)[1] + String.format("%04d", issued.size() + 1);
            issued.add(pushId);
            return ok("{\"pushId\":\"" + pushId + "\",\"expireTime\":" + lifetimeSeconds + "}");
        }
        return ok("{}");
    }

    /** The AES key one of the request's headers carries sealed under the public key, or null. */
    private byte[] sealedKey(StandInServer.Request request) {
        for (List<String> values : request.headers.values()) {
            for (String value : values) {
                try {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    byte[] key = rsa.doFinal(Base64.getDecoder().decode(value));
                    if (key.length == 16) {
                        return key;
                    }
                } catch (Exception notSealed) {
                    // a header that isn't a sealed key
                }
            }
        }
        return null;
    }

    private static String open(byte[] body, byte[] aesKey) {
        try {
            InputStream in = new ByteArrayInputStream(body);
            if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream sealed = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                sealed.write(buffer, 0, n);
            }
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
            return new String(aes.doFinal(Base64.getDecoder().decode(sealed.toByteArray())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static StandInServer.Answer ok(String value) {
        return StandInServer.Answer.json("{\"code\":\"200\",\"message\":\"\",\"value\":" + value + "}");
    }
}
