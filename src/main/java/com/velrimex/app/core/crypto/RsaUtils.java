/*
 * Encrypts a string with an RSAPublicKey and returns URL-safe Base64 text; parsePublicKey builds
 * that key from Base64 X.509 bytes. encrypt turns the text into bytes and passes them to doCipher,
 * which splits them into blocks sized from the key's modulus and runs each block through its own
 * doFinal call, joining the outputs. Every algorithm name, charset name and error message comes
 * from decode, which reads a slice of the shared encoded table.
 */
package com.velrimex.app.core.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

class RsaUtils {

    /**
     * 用公钥对字符串进行加密
     *
     * @param text 原文
     */
    static String encrypt(String text, RSAPublicKey pubRsa) {
        // Any failure is rethrown unchecked with the cause kept, from a lookup of the
        // transformation or charset through to a block error.
        try {
            Cipher cipher = Cipher.getInstance(decode(0, 20, 3112));
            cipher.init(Cipher.ENCRYPT_MODE, pubRsa);
            byte[] output = doCipher(cipher, Cipher.ENCRYPT_MODE, text.getBytes(decode(20, 25, 8736)), pubRsa.getModulus().bitLength());
            // The Base64 output uses the URL-safe alphabet, with no padding or line breaks.
            return Base64.encodeBase64URLSafeString(output);
        } catch (Exception e) {
            // 不把原文放进异常信息
            throw new RuntimeException(decode(25, 31, 9423) + decode(31, 37, 2303), e);
        }
    }

    /**
     * 解析出来 public key
     */
    static RSAPublicKey parsePublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(decode(37, 40, 6732));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decodeBase64(publicKeyStr));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * 加解密过程
     *
     * @param cipher          加解密
     * @param opMode          加密还是解密
     * @param datas           数据
     * @param publicKeyModulus key length
     */
    private static byte[] doCipher(Cipher cipher, int opMode, byte[] datas, int publicKeyModulus) {
        // Block size comes from the modulus bits. For a 2048-bit key, decrypt reads 256-byte
        // blocks and encrypt takes 245-byte blocks, which is 11 bytes under the modulus length.
        int maxBlock;  // 最大块
        if (opMode == Cipher.DECRYPT_MODE) {
            maxBlock = publicKeyModulus / 8;
        } else {
            maxBlock = publicKeyModulus / 8 - 11;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] buff;
        int i = 0;
        try {
            // Each pass handles one block with a separate doFinal. For example, 500 bytes with a
            // 245-byte block take three passes of 245, 245 and 10 bytes. Empty input skips the
            // loop and returns an empty array.
            while (datas.length > offSet) {
                if (datas.length - offSet > maxBlock) {
                    buff = cipher.doFinal(datas, offSet, maxBlock);
                } else {
                    buff = cipher.doFinal(datas, offSet, datas.length - offSet);
                }
                out.write(buff, 0, buff.length);
                i++;
                offSet = i * maxBlock;
            }
        } catch (Exception e) {
            throw new RuntimeException(decode(40, 47, 6843) + maxBlock + decode(47, 56, 6338), e);
        }
        byte[] resultDatas = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            // ignore
        }
        return resultDatas;
    }
    private static short[] encoded = {3194,3195,3177,3079,3181,3179,3178,3079,3192,3171,3179,3195,3097,3192,3145,3148,3148,3137,3142,3151,8821,8820,8806,8717,8728,30319,32521,32664,24553,27389,9364,2210,27913,-26440,23247,22525,22215,6686,6687,6669,18459,-27816,16765,-29509,19079,21633,6880,6303,28230,32178,31660,32052,19219,28125,18368,18170};
    /**
     * Builds a string by XOR-ing each value in encoded from start up to but not including end with
     * key, keeping the low 16 bits as a char.
     */
    private static String decode(int start,int end,int key){
        char[] cs = new char[end - start];
        for (int i = 0;i< end-start;i++){
            cs[i] =(char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
