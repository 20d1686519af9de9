package com.huawei.hms.stats;

/**
 * Hands out the stats SDK's ciphers, random keys and key derivation.
 */
public class CryptoProvider {
    /**
     * What a cipher or a random value is for: AES for stored and reported data (DEFAULT) and the
     * device id, RSA for wrapping a report's key (CIPHER).
     */
    public enum CipherMode { DEFAULT, DEVICE_ID, KEY_MATERIAL, KEY, CIPHER }

    private static final CryptoProvider INSTANCE = new CryptoProvider();

    private final CipherEngine aes = new AesStringCipher();
    private final CipherEngine rsa = new RsaEncryptor();

    public static CryptoProvider getInstance() {
        return INSTANCE;
    }

    public CipherEngine getCipher(CipherMode mode) {
        return mode == CipherMode.CIPHER ? rsa : aes;
    }

    /**
     * Random hex: 32 bytes of key material, 16 bytes (an AES key) otherwise.
     */
    public String generateRandom(CipherMode mode) {
        return HexUtils.randomHex(mode == CipherMode.KEY_MATERIAL ? 32 : 16);
    }

    public String getKey(CipherMode mode) {
        return generateRandom(mode);
    }

    public byte[] decodeBytes(String hex) {
        return HexUtils.fromHex(hex);
    }

    public String deriveKey(char[] password, byte[] salt) {
        return CryptoHashUtils.deriveKeyHex(password, salt);
    }

    /**
     * The text's digest, as hex.
     */
    public String encrypt(String text) {
        return CryptoHashUtils.digestHex(text);
    }
}
