/*
 * Keeps a 128-bit symmetric key for encrypting outgoing data, a copy of that key encrypted under a
 * server public key, and a token, all persisted as strings in SharedPreferences. init builds the
 * single instance once, and its constructor restores stored values through loadKeys. When the key
 * or its encrypted copy is missing, the constructor loads the public key from a second preferences
 * file, fetching it over HTTP first if absent, then generates and wraps a new key. init must run
 * before getInstance, which otherwise throws; callers then use encrypt for payloads and
 * getEncodedEncryptedKey and getToken for the values sent alongside.
 */
package com.meizu.cloud.pushsdk.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 密钥管理类
 * 负责获取服务端公钥，生成AES密钥，并对数据进行加密
 */
public class KeyManager {

    /**
     * Volatile so that the unlocked null check in init and getInstance sees a fully constructed
     * object once another thread has published it.
     */
    private static volatile KeyManager instance;

    // 用于保存公钥的配置文件
    private final SharedPreferences keyPrefs;

    // 保存应用数据的配置文件
    private final SharedPreferences prefs;

    // 公钥
    private PublicKey publicKey;

    // 令牌
    private byte[] token;

    private long timestamp = 0;

    // 加密的AES密钥
    private byte[] encryptedAesKey;

    // 加密的AES密钥的Base64编码
    private byte[] encodedEncryptedKey;

    // AES密钥
    private byte[] aesKey;

    // AES密钥的Base64编码
    private byte[] encodedAesKey;

    // 单例初始化锁
    private static final Object LOCK = new Object();

    /**
     * Runs synchronously inside init and may perform a blocking network request through
     * fetchPublicKey, so whichever thread first calls init pays that cost.
     */
    private KeyManager(Context context) {
        prefs = context.getSharedPreferences(decodeString(0, 9, 3094), Context.MODE_PRIVATE);
        // Two separate files: prefs holds the token and both forms of the symmetric key, while
        // keyPrefs holds only the public key, so clearing prefs below leaves any public key
        // intact.
        keyPrefs = context.getSharedPreferences(decodeString(9, 18, 7041), Context.MODE_PRIVATE);

        // 读取配置，结果未使用
        Integer.parseInt(prefs.getString(decodeString(18, 28, 5776), decodeString(28, 29, 2726)));
        prefs.getLong(decodeString(29, 39, 175), 0);

        // loadKeys must run first because the branches below decide what to rebuild from whether
        // aesKey and encryptedAesKey were restored.
        loadKeys();
        // If both the key and its encrypted copy were restored, the public key is never loaded and
        // publicKey stays null, which is fine because encryptAesKey is not needed then.
        if (aesKey != null && aesKey.length != 0) {
            if (encryptedAesKey == null || encryptedAesKey.length == 0) {
                publicKey = loadPublicKey(context);
                if (publicKey != null) {
                    // 已有AES密钥但缺少加密后的密钥，使用公钥重新加密
                    encryptAesKey();
                }
            }
        } else {
            // No stored symmetric key: a new one is generated only once a public key is available,
            // so that the encrypted copy is produced together with it.
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                generateKeys();
            } else {
                // Without a public key, prefs is wiped so no stale token or encrypted key survives
                // alongside the key about to be generated.
                prefs.edit().clear().apply();
                try {
                    // If the request throws, it is only printed; publicKey stays null, no key is
                    // generated, and encrypt will then return null for every call.
                    fetchPublicKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        generateKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has created the instance; it never creates one
     * itself because it has no Context.
     */
    public static KeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(decodeString(39, 115, 6343));
        }

        return instance;
    }

    /**
     * Copies the stream one byte at a time into memory and converts it with the platform default
     * charset; returns null if reading fails, which callers treat like an empty response.
     */
    private String readStream(InputStream inputStream) {
        String out;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (int result = inputStream.read(); result != -1; result =
                    inputStream.read()) {
                outputStream.write(result);
            }
            out = outputStream.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return out;
    }

    /**
     * Double-checked locking: only the first call constructs the instance, and later calls with
     * any Context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new KeyManager(context);
                }
            }
        }
    }

    /**
     * 加载公钥信息
     * @param context 上下文
     * @return 公钥
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(decodeString(115, 145, 959));

        String keyBase64 = "";
        // An empty default means a missing entry is treated the same as an empty stored value and
        // yields null.
        String key = keyPrefs.getString(decodeString(145, 154, 1338), keyBase64);
        if (!TextUtils.isEmpty(key)) {
            try {
                // The stored value is Base64 without line breaks of an X.509-encoded key; a
                // malformed Base64 string throws IllegalArgumentException, which is not caught
                // here.
                byte[] decodedBytes = Base64.decode(key, Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance(decodeString(154, 157, 8258));
                EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(decodedBytes);
                return keyFactory.generatePublic(encodedKeySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        // Null covers both a missing entry and a failed key parse, and the constructor uses it to
        // decide whether to fetch or generate.
        return null;
    }

    /**
     * 打印调试消息
     * @param message 调试消息
     */
    private void logDebug(String message) {
        DebugLogger.d(decodeString(157, 167, 3746), message);
    }

    /**
     * 打印错误消息
     * @param message 错误消息
     */
    private void logError(String message) {
        DebugLogger.e(decodeString(167, 177, 6076), message);
    }

    /**
     * 同步服务端公钥.
     * 该方法同步请求，不要在UI线程中执行.
     */
    private void fetchPublicKey() throws IOException {
        URL url;

        try {
            // A malformed address makes the method return quietly without touching stored state.
            url = new URL(decodeString(177, 249, 1609));
        } catch (MalformedURLException e) {
            return;
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setUseCaches(false);
        try {
            // If setting the method fails, the connection keeps its default request method and the
            // request still proceeds.
            connection.setRequestMethod(decodeString(249, 252, 8267));
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        connection.setRequestProperty(decodeString(252, 259, 3875), decodeString(259, 264, 6510));
        InputStream inputStream = null;
        try {
            // The code is only logged; for error statuses getInputStream below throws an
            // IOException that propagates to the constructor after the finally block closes the
            // connection.
            int responseCode = connection.getResponseCode();
            logDebug(decodeString(264, 271, 4600) + responseCode);
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                String response = readStream(inputStream);
                logDebug(decodeString(271, 278, 9812) + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The JSON body must carry an integer status field; only the value 200
                        // causes the key field to be saved, and any other value leaves keyPrefs
                        // unchanged.
                        int code = obj.getInt(decodeString(278, 282, 690));
                        if (code == 200) {
                            String key = obj.getString(decodeString(282, 287, 2670));
                            SharedPreferences.Editor editor = keyPrefs.edit();
                            editor.putString(decodeString(287, 296, 6873), key);
                            // apply writes asynchronously, but the in-memory SharedPreferences is
                            // updated at once, so the loadPublicKey call that follows in the
                            // constructor already sees the new key.
                            editor.apply();
                        }
                    } catch (Exception e) {
                        // Any parsing failure, including missing fields or a non-JSON body, is
                        // logged and swallowed, so the caller sees a normal return with no key
                        // stored.
                        logError(decodeString(296, 328, 7324) + e.getMessage());
                    }
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Runs even when reading throws, so the stream and connection are released on every
            // path out of the try.
            connection.disconnect();
        }
    }

    /**
     * 加载AES密钥信息，包括AES密钥和使用公钥加密的AES密钥.
     */
    private void loadKeys() {
        logDebug(decodeString(328, 336, 1393));

        String tokenString = "";
        // Each value is read with an empty default, and the matching field is only set when the
        // stored string is non-empty, so missing entries leave the fields null.
        String tk = prefs.getString(decodeString(336, 342, 7053), tokenString);
        logDebug(decodeString(342, 356, 1295) + tk);
        if (!TextUtils.isEmpty(tk)) {
            token = tk.getBytes();
        }

        String encryptedKeyString = "";
        String encryptedKey = prefs.getString(decodeString(356, 362, 7951), encryptedKeyString);
        logDebug(decodeString(362, 376, 3190) + encryptedKey);
        if (!TextUtils.isEmpty(encryptedKey)) {
            // Both forms are kept: the Base64 bytes for getEncodedEncryptedKey and the decoded
            // bytes for checks on the raw encrypted key.
            encodedEncryptedKey = encryptedKey.getBytes();
            encryptedAesKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }

        String aesKeyString = "";
        String key = prefs.getString(decodeString(376, 382, 583), aesKeyString);
        logDebug(decodeString(382, 396, 8279));
        if (!TextUtils.isEmpty(key)) {
            encodedAesKey = key.getBytes();
            // A stored string that is not valid Base64 throws IllegalArgumentException from here
            // out of the constructor, making init fail.
            aesKey = Base64.decode(encodedAesKey, Base64.NO_WRAP);
            logDebug(decodeString(396, 408, 3489));
        }
    }

    /**
     * 生成密钥相关的信息，包括AES密钥和使用公钥加密的AES密钥等.
     */
    private void generateKeys() {
        // 生成AES密钥
        generateAesKey();

        // 使用RSA公钥加密AES密钥
        encryptAesKey();
    }

    /**
     * 生成AES密钥，并缓存.
     */
    private void generateAesKey() {
        try {
            // A generated 128-bit key is 16 bytes, so its Base64 form without padding stripped is
            // 24 characters, ceil(16/3) = 6 groups of 4, ending in two padding characters.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(decodeString(408, 411, 3622));
            keyGenerator.init(128);
            SecretKey secretKey = keyGenerator.generateKey();
            aesKey = secretKey.getEncoded();
            encodedAesKey = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(decodeString(411, 425, 5801));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(decodeString(425, 431, 4870), new String(encodedAesKey));
            editor.apply();
        } catch (Exception e) {
            // On failure aesKey keeps its previous value, so generateKeys would go on to encrypt
            // whatever was there before.
            e.printStackTrace();
        }
    }

    /**
     * 加密AES密钥.
     */
    private void encryptAesKey() {
        // Requires publicKey and aesKey to be set; the constructor only calls this after a
        // non-null publicKey has been loaded and aesKey is present or just generated.
        try {
            Cipher cipher = Cipher.getInstance(decodeString(431, 451, 7634));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The encrypted bytes replace encryptedAesKey only on success; on any caught exception
            // both fields and the stored value keep their earlier contents.
            encryptedAesKey = cipher.doFinal(aesKey);
            encodedEncryptedKey = Base64.encode(encryptedAesKey, Base64.NO_WRAP);
            logDebug(decodeString(451, 465, 3858) + new String(encodedEncryptedKey));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(decodeString(465, 471, 4607), new String(encodedEncryptedKey));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token throws NullPointerException at getBytes; the bytes are stored back as a string
     * with the platform default charset, which getBytes in loadKeys reverses on the next start.
     */
    public void setToken(String token) {
        this.token = token.getBytes();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(decodeString(471, 477, 8121), new String(this.token));
        editor.apply();
    }

    /**
     * 使用AES密钥加密数据.
     * @param source 原始数据
     * @return 加密后的数据
     */
    public byte[] encrypt(byte[] source) {
        // The key is checked before the input, so with no key every call returns null regardless
        // of source.
        if (aesKey == null || aesKey.length == 0) {
            logError(decodeString(655, 665, 7149));
            return null;
        }

        if (source == null || source.length == 0) {
            logError(decodeString(644, 655, 7831));
            return null;
        }

        logDebug(decodeString(477, 513, 4052) +
                new String(Base64.encode(source, Base64.NO_WRAP)));
        logDebug(decodeString(513, 548, 1116));
        byte[] encryptData = null;
        try {
            // The cipher is built on each call from the current aesKey; a null return from this
            // method also covers any caught cipher failure, so callers cannot tell the cases
            // apart.
            Cipher cipher = Cipher.getInstance(decodeString(548, 568, 4548));
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(aesKey, decodeString(568, 571, 8568)), new IvParameterSpec(aesKey));
            encryptData = cipher.doFinal(source);
            logDebug(decodeString(571, 608, 6265) +
                    new String(Base64.encode(encryptData, Base64.NO_WRAP)));
            logDebug(decodeString(608, 644, 1475));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return encryptData;
    }

    /**
     * 获取加密的AES密钥的Base64编码.
     * @return byte[] AES密钥的Base64编码
     */
    public byte[] getEncodedEncryptedKey() {
        // Returns the field itself, not a copy, and null when no encrypted key was ever restored
        // or produced.
        return encodedEncryptedKey;
    }

    /**
     * 获取令牌.
     * @return byte[] 令牌
     */
    public byte[] getToken() {
        // Null until a non-empty token has been restored from prefs or set through setToken.
        return token;
    }

    /**
     * Every string literal used by the class is read from this table as a contiguous slice chosen
     * by each decodeString call.
     */
    private static short[] encryptedStrings = new short[] { 3189, 3193, 3195, 3128, 3182, 3128, 3183, 3128, 3111, 7138, 7150, 7148, 7087, 7161, 7087, 7160, 7087, 7091, 5883, 5877, 5865, 5828, 5881, 5885, 5877, 5887, 5861, 5860, 2710, 204, 221, 202, 206, 219, 202, 235, 206, 219, 202, 6284, 6306, 6334, 6282, 6304, 6325, 6375, 6318, 6324, 6375, 6313, 6312, 6323, 6375, 6318, 6313, 6318, 6323, 6318, 6310, 6315, 6318, 6324, 6306, 6307, 6375, 6378, 6375, 6318, 6313, 6321, 6312, 6316, 6306, 6375, 6310, 6323, 6375, 6315, 6306, 6310, 6324, 6323, 6375, 6312, 6313, 6308, 6306, 6375, 6320, 6318, 6323, 6319, 6375, 6327, 6310, 6325, 6310, 6314, 6306, 6323, 6306, 6325, 6318, 6324, 6306, 6307, 6375, 6318, 6313, 6318, 6323, 6376, 6304, 6306, 6323, 979, 976, 990, 987, 927, 975, 970, 989, 979, 982, 988, 1012, 986, 966, 927, 985, 973, 976, 978, 927, 975, 973, 986, 985, 986, 973, 986, 977, 988, 986, 1354, 1359, 1368, 1366, 1363, 1369, 1393, 1375, 1347, 8208, 8209, 8195, 3818, 3798, 3798, 3794, 3817, 3783, 3803, 3823, 3781, 3792, 6132, 6088, 6088, 6092, 6135, 6105, 6085, 6129, 6107, 6094, 1569, 1597, 1597, 1593, 1651, 1638, 1638, 1575, 1574, 1595, 1572, 1576, 1636, 1580, 1585, 1597, 1580, 1595, 1575, 1576, 1573, 1636, 1578, 1574, 1573, 1573, 1580, 1578, 1597, 1639, 1572, 1580, 1568, 1587, 1596, 1639, 1578, 1574, 1572, 1638, 1576, 1575, 1581, 1595, 1574, 1568, 1581, 1638, 1580, 1585, 1578, 1569, 1576, 1575, 1582, 1580, 1638, 1582, 1580, 1597, 1593, 1596, 1579, 1573, 1568, 1578, 1570, 1580, 1584, 1639, 1581, 1574, 8204, 8206, 8223, 3936, 3915, 3906, 3921, 3920, 3910, 3927, 6459, 6458, 6440, 6467, 6486, 4507, 4503, 4508, 4509, 4568, 4549, 4568, 9782, 9787, 9776, 9773, 9844, 9833, 9844, 721, 733, 726, 727, 2584, 2575, 2562, 2587, 2571, 6825, 6828, 6843, 6837, 6832, 6842, 6802, 6844, 6816, 7416, 7411, 7403, 7410, 7408, 7411, 7421, 7416, 7372, 7401, 7422, 7408, 7413, 7423, 7383, 7417, 7397, 7356, 7409, 7417, 7407, 7407, 7421, 7419, 7417, 7356, 7417, 7406, 7406, 7411, 7406, 7356, 1309, 1310, 1296, 1301, 1338, 1300, 1288, 1282, 7166, 7110, 7144, 7156, 7099, 7097, 1404, 1390, 1401, 1386, 1387, 1327, 1404, 1348, 1386, 1398, 1337, 1339, 1333, 1327, 8046, 8004, 8042, 8054, 7993, 7995, 3077, 3095, 3072, 3091, 3090, 3158, 3095, 3133, 3091, 3087, 3136, 3138, 3148, 3158, 565, 524, 546, 574, 625, 627, 8228, 8246, 8225, 8242, 8243, 8311, 8229, 8220, 8242, 8238, 8289, 8291, 8301, 8311, 3538, 3520, 3543, 3524, 3525, 3457, 3539, 3562, 3524, 3544, 3483, 3457, 3687, 3683, 3701, 5763, 5763, 5763, 5763, 5763, 5769, 5851, 5858, 5836, 5840, 5791, 5789, 5779, 5769, 4980, 4941, 4963, 4991, 4912, 4914, 7552, 7553, 7571, 7677, 7575, 7569, 7568, 7677, 7554, 7577, 7569, 7553, 7651, 7554, 7603, 7606, 7606, 7611, 7612, 7605, 3896, 3896, 3896, 3896, 3896, 3890, 3955, 3929, 3959, 3947, 3876, 3878, 3880, 3890, 4510, 4532, 4506, 4486, 4553, 4555, 8138, 8178, 8156, 8128, 8079, 8077, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4084, 4017, 4026, 4023, 4006, 4013, 4004, 4000, 4084, 4029, 4026, 4004, 4001, 4000, 4084, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4074, 4062, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1148, 1081, 1074, 1087, 1070, 1061, 1068, 1064, 1148, 1077, 1074, 1068, 1065, 1064, 1148, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 1120, 4485, 4481, 4503, 4587, 4487, 4486, 4487, 4587, 4500, 4495, 4487, 4503, 4593, 4500, 4517, 4512, 4512, 4525, 4522, 4515, 8505, 8509, 8491, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6233, 6172, 6167, 6170, 6155, 6144, 6153, 6157, 6233, 6166, 6156, 6157, 6153, 6156, 6157, 6233, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6215, 6259, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1507, 1446, 1453, 1440, 1457, 1466, 1459, 1463, 1507, 1452, 1462, 1463, 1459, 1462, 1463, 1507, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 1535, 7934, 7929, 7911, 7906, 7907, 7863, 7929, 7906, 7931, 7931, 7862, 7071, 7078, 7048, 7060, 7117, 7043, 7064, 7041, 7041, 7116 };

    /**
     * Builds a string of end minus start characters, each element from index start up to end minus
     * one XORed with key; for example decodeString(28, 29, 2726) yields a single character from
     * index 28, and decodeString(9, 18, 7041) yields nine.
     */
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[end-start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char)(encryptedStrings[start + i] ^ key);
        }

        return new String(result);
    }
}
