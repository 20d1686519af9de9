/*
 * Encrypts data with an RSA public key stored as Base64 X.509 text, and decrypts data with a
 * second stored public key, returning Base64 text or a plain string. Each call rebuilds its key
 * from the table through KeyFactory. The byte-array methods return null for null or empty input
 * and for any exception they catch.
 */
package cn.zalretro.adsuyi.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto
{

	/**
	 * Converts the text with the charset named in the table before encrypting; a null string gives
	 * null.
	 */
	public static String encrypt(String str) {
		if (str != null) {
			try {
				return encrypt(str.getBytes(decode(0, 5, 8294)));
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * The key is parsed from the table on every call, so repeated calls repeat the Base64 decode
	 * and the KeyFactory work. The input must fit in one RSA block for the chosen transformation;
	 * otherwise doFinal throws and null is returned.
	 */
	public static String encrypt(byte[] data) {
		if (data != null && data.length > 0) {
			try {
				// The decoded bytes must form an X.509 public key encoding, or generatePublic
				// throws and the method returns null.
				byte[] bytes = Base64.decode(decode(5, 221, 2050), Base64.NO_WRAP);
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
				RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance(decode(221, 224, 4114)).generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(decode(224, 245, 7778));
				cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
				byte[] encryptByte = cipher.doFinal(data);
				// NO_WRAP keeps the result on a single line, with no line breaks to strip.
				return Base64.encodeToString(encryptByte, Base64.NO_WRAP);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Base64.decode runs outside any try block, so malformed Base64 throws
	 * IllegalArgumentException to the caller instead of returning null.
	 */
	public static String decrypt(String str) {
		if (str != null) {
			return decrypt(Base64.decode(str, Base64.NO_WRAP));
		}
		return null;
	}

	/**
	 * Uses its own stored key, separate from the one in encrypt, with the cipher in decrypt mode
	 * under that public key. The output bytes become a string in the charset named in the table.
	 */
	public static String decrypt(byte[] data) {
		if (data != null && data.length > 0) {
			try {
				byte[] bytes = Base64.decode(decode(245, 461, 2119), Base64.NO_WRAP);
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
				RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance(decode(461, 464, 9519)).generatePublic(keySpec);

				Cipher cipher = Cipher.getInstance(decode(464, 485, 3142));
				cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
				// Throws, and so returns null, when the input length does not fit the key's block
				// size or the padding check fails.
				byte[] decrypted = cipher.doFinal(data);

				return new String(decrypted, decode(485, 490, 7923));
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Table read by decode; it holds the text passed to Base64.decode, KeyFactory, Cipher and the
	 * charset arguments above.
	 */
	private static short[] encodedData = new short[]{8243, 8242, 8224, 8267, 8286, 2127, 2123, 2117, 2148, 2127, 2115, 2098, 2117, 2113, 2129, 2163, 2117, 2129, 2123, 2144, 2097, 2118, 2131, 2119, 2112, 2115, 2131, 2135, 2115, 2115, 2102, 2117, 2124, 2115, 2118, 2113, 2112, 2155, 2131, 2121, 2112, 2149, 2131, 2118, 2155, 2149, 2127, 2099, 2154, 2098, 2100, 2147, 2123, 2113, 2148, 2161, 2093, 2163, 2167, 2152, 2101, 2127, 2139, 2162, 2157, 2163, 2118, 2167, 2165, 2133, 2149, 2171, 2102, 2138, 2098, 2100, 2093, 2133, 2127, 2099, 2134, 2132, 2132, 2113, 2160, 2100, 2117, 2103, 2125, 2098, 2131, 2100, 2166, 2107, 2139, 2168, 2147, 2149, 2093, 2125, 2162, 2166, 2129, 2103, 2165, 2125, 2131, 2164, 2102, 2125, 2099, 2117, 2128, 2129, 2121, 2161, 2165, 2148, 2145, 2160, 2117, 2089, 2093, 2117, 2153, 2156, 2099, 2155, 2168, 2119, 2118, 2098, 2149, 2098, 2124, 2097, 2162, 2145, 2157, 2136, 2099, 2171, 2168, 2167, 2129, 2156, 2147, 2152, 2131, 2162, 2103, 2144, 2107, 2133, 2158, 2150, 2145, 2149, 2171, 2152, 2133, 2155, 2148, 2100, 2150, 2170, 2170, 2164, 2156, 2117, 2130, 2101, 2093, 2162, 2123, 2132, 2151, 2096, 2096, 2160, 2167, 2132, 2097, 2165, 2131, 2098, 2152, 2097, 2122, 2157, 2158, 2098, 2121, 2138, 2093, 2133, 2162, 2168, 2152, 2170, 2164, 2150, 2131, 2159, 2155, 2100, 2156, 2139, 2102, 2089, 2162, 2157, 2153, 2145, 2131, 2123, 2118, 2115, 2131, 2115, 2112, 4160, 4161, 4179, 7728, 7729, 7715, 7757, 7724, 7725, 7724, 7719, 7757, 7730, 7721, 7713, 7729, 7763, 7730, 7683, 7686, 7686, 7691, 7692, 7685, 2058, 2062, 2048, 2081, 2058, 2054, 2167, 2048, 2052, 2068, 2102, 2048, 2068, 2062, 2085, 2164, 2051, 2070, 2050, 2053, 2054, 2070, 2066, 2054, 2054, 2163, 2048, 2057, 2054, 2051, 2052, 2053, 2094, 2070, 2060, 2053, 2080, 2070, 2051, 2094, 2080, 2058, 2166, 2095, 2167, 2161, 2086, 2062, 2052, 2081, 2100, 2152, 2102, 2098, 2093, 2160, 2058, 2078, 2103, 2088, 2102, 2051, 2098, 2096, 2064, 2080, 2110, 2163, 2079, 2167, 2161, 2152, 2064, 2058, 2166, 2067, 2065, 2065, 2052, 2101, 2161, 2048, 2162, 2056, 2167, 2070, 2161, 2099, 2174, 2078, 2109, 2086, 2080, 2152, 2056, 2103, 2099, 2068, 2162, 2096, 2056, 2070, 2097, 2163, 2056, 2166, 2048, 2069, 2068, 2060, 2100, 2096, 2081, 2084, 2101, 2048, 2156, 2152, 2048, 2092, 2089, 2166, 2094, 2109, 2050, 2051, 2167, 2080, 2167, 2057, 2164, 2103, 2084, 2088, 2077, 2166, 2110, 2109, 2098, 2068, 2089, 2086, 2093, 2070, 2103, 2162, 2085, 2174, 2064, 2091, 2083, 2084, 2080, 2110, 2093, 2064, 2094, 2081, 2161, 2083, 2111, 2111, 2097, 2089, 2048, 2071, 2160, 2152, 2103, 2062, 2065, 2082, 2165, 2165, 2101, 2098, 2065, 2164, 2096, 2070, 2167, 2093, 2164, 2063, 2088, 2091, 2167, 2060, 2079, 2152, 2064, 2103, 2109, 2093, 2111, 2097, 2083, 2070, 2090, 2094, 2161, 2089, 2078, 2163, 2156, 2103, 2088, 2092, 2084, 2070, 2062, 2051, 2054, 2070, 2054, 2053, 9597, 9596, 9582, 3092, 3093, 3079, 3177, 3080, 3081, 3080, 3075, 3177, 3094, 3085, 3077, 3093, 3191, 3094, 3111, 3106, 3106, 3119, 3112, 3105, 7846, 7847, 7861, 7902, 7883};

	/**
	 * XORs each element of [start, end) with offset; offsets differ from slice to slice, so each
	 * slice reads correctly only with its own offset.
	 */
	private static String decode(int start, int end, int offset) {
		char[] data = new char[end - start];
		for (int i = 0; i < (end - start); ++i)
			data[i] = (char) (encodedData[start + i] ^ offset);
		return new String(data);
	}
}
