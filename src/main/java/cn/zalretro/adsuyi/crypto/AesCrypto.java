/*
 * Encrypts and decrypts strings with a symmetric cipher whose key bytes also supply the IV,
 * exchanging ciphertext as unwrapped Base64. Both directions run their input string through pad
 * first, and both return null on any failure.
 */
package cn.zalretro.adsuyi.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{

	/**
	 * Key bytes use the platform default charset and serve as both key and IV; a key shorter than
	 * 16 bytes makes the IV constructor throw, which yields null.
	 */
	public static String encrypt(String str, String key) {
		try {
			// Padding counts chars, not bytes, so the encoded length is a multiple of 16 only when
			// each char encodes to a single byte.
			str = pad(str);
			Cipher cipher = Cipher.getInstance(decode(1, 21, 8346));
			byte[] bytes = key.getBytes();
			SecretKeySpec keySpec = new SecretKeySpec(bytes, decode(21, 24, 1));
			IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes(), 0, 16);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			byte[] data = cipher.doFinal(str.getBytes(decode(24, 29, 5167)));

			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reverses encrypt, using the charset named in the table for both the key and the result; trim
	 * then removes leading and trailing chars at or below U+0020.
	 */
	public static String decrypt(String str, String key) {
		String charsetName = decode(29, 34, 3593);
		try {
			str = pad(str);
			byte[] raw = key.getBytes(charsetName);
			Cipher cipher = Cipher.getInstance(decode(34, 54, 6081));
			IvParameterSpec iv = new IvParameterSpec(raw, 0, 16);
			SecretKeySpec keySpec = new SecretKeySpec(raw, decode(54, 57, 6280));
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
			byte[] data = Base64.decode(str, Base64.NO_WRAP);
			byte[] original = cipher.doFinal(data);
			return new String(original, charsetName).trim();
		} catch (Exception e) {
		}
		return null;
	}

	// 补齐到16的整数倍长度
	private static String pad(String string) {
		if (string == null) {
			return null;
		}
		String padding = decode(0, 1, 7780);
		int len = string.length();
		// A 3-char input gains 13 copies of the one-char padding to reach 16; an empty string, or
		// one whose length is already divisible by 16, is returned unchanged.
		while (len % 16 != 0) {
			string += padding;
			len = string.length();
		}
		return string;
	}

	/**
	 * Table read by decode for the cipher name, key algorithm and charset names used above.
	 */
	private static short[] encodedData = new short[]{7790, 8411, 8415, 8393, 8373, 8409, 8408, 8409, 8373, 8394, 8401, 8409, 8393, 8367, 8394, 8411, 8414, 8414, 8403, 8404, 8413, 64, 68, 82, 5242, 5243, 5225, 5122, 5143, 3676, 3677, 3663, 3620, 3633, 6016, 6020, 6034, 6126, 6018, 6019, 6018, 6126, 6033, 6026, 6018, 6034, 6132, 6033, 6016, 6021, 6021, 6024, 6031, 6022, 6345, 6349, 6363};

	private static String decode(int start, int end, int offset) {
		char[] data = new char[end - start];
		for (int i = 0; i < (end - start); ++i)
			data[i] = (char) (encodedData[start + i] ^ offset);
		return new String(data);
	}
}
