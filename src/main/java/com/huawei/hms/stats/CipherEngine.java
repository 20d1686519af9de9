package com.huawei.hms.stats;

/**
 * A cipher of the stats SDK: AES (AesStringCipher), HMAC (HmacSigner) or RSA (RsaEncryptor), with
 * keys and results as hex text.
 */
public interface CipherEngine {
    String decrypt(String key, String data);

    String encrypt(String key, byte[] data);

    String encryptText(String key, String data);
}
