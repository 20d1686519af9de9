/*
 * Encrypts and decrypts short byte payloads with RSA public keys that are built into the class,
 * returning or taking ciphertext as unwrapped Base64. The string entry points convert between text
 * and bytes with a charset whose name is decoded at run time. They then delegate to encryptBytes
 * and decryptBytes, which each parse their own X.509-encoded public key from a Base64 string held
 * in encodedStrings. Key, algorithm and charset texts are all produced by decodeString, which XORs
 * slices of that one table. Every failure inside the byte methods becomes a null result rather
 * than an exception.
 */
package zalverio.library.info.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 通过RSA公钥加密和解密数据
 * 同时使用Base64编码转换为String
 */
public class RsaCipher {


    /**
     * A null input returns null. A charset failure is caught here, and other failures become null
     * inside encryptBytes.
     */
    public static String encryptString(String data) {
        if (data != null) {
            try {
                return encryptBytes(data.getBytes(decodeString(0, 5, 3273)));
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Null or empty input returns null before any key work is done. The public key is parsed again
     * on every call, since nothing is cached between calls.
     */
    public static String encryptBytes(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            // The 216-character slice from 5 to 221 is Base64 text whose bytes form an X.509
            // SubjectPublicKeyInfo structure.
            byte[] keyBytes = Base64.decode(decodeString(5, 221, 3669), Base64.NO_WRAP);
            // The cast to RSAPublicKey throws if the factory yields another key type, and the
            // catch below turns that into null.
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance(decodeString(221, 224, 7104)).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(decodeString(224, 245, 6598));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // doFinal takes the whole input in one call, so input that does not fit one block of
            // the key's size throws. That ends in null instead of being split into chunks.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Base64 decode here sits outside any try block, so malformed Base64 raises
     * IllegalArgumentException to the caller rather than returning null. Empty text decodes to an
     * empty array, and decryptBytes returns null for that.
     */
    public static String decryptString(String data) {
        return data == null ? null : decryptBytes(Base64.decode(data, Base64.NO_WRAP));
    }

    /**
     * Decrypts with a public key, which recovers data encrypted with the matching private key.
     * This key comes from a different table slice, 245 to 461, from the one encryptBytes uses.
     */
    public static String decryptBytes(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(decodeString(245, 461, 3770), Base64.NO_WRAP);
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance(decodeString(461, 464, 6375)).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(decodeString(464, 485, 1668));
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The recovered bytes are turned into text with the charset from slice 485 to 490. A
            // padding or block-size error from doFinal falls into the catch and yields null.
            return new String(cipher.doFinal(data), decodeString(485, 490, 1857));
        } catch (Exception e) {
        }
        return null;
    }

    private static short[] encodedStrings = { 3228, 3229, 3215, 3300, 3313, 3608, 3612, 3602, 3635, 3608, 3604, 3685, 3602, 3606, 3590, 3620, 3602, 3590, 3612, 3639, 3686, 3601, 3588, 3600, 3607, 3604, 3588, 3584, 3604, 3604, 3681, 3602, 3611, 3604, 3601, 3606, 3607, 3644, 3588, 3614, 3607, 3634, 3588, 3606, 3613, 3615, 3609, 3614, 3629, 3617, 3687, 3628, 3686, 3622, 3631, 3596, 3684, 3646, 3680, 3610, 3680, 3628, 3620, 3686, 3618, 3639, 3628, 3589, 3586, 3591, 3642, 3680, 3682, 3618, 3641, 3680, 3599, 3628, 3645, 3641, 3683, 3685, 3642, 3587, 3706, 3589, 3606, 3602, 3685, 3621, 3600, 3586, 3607, 3631, 3601, 3632, 3636, 3639, 3692, 3632, 3632, 3608, 3611, 3632, 3644, 3643, 3684, 3685, 3686, 3585, 3646, 3611, 3647, 3682, 3620, 3603, 3599, 3609, 3636, 3620, 3606, 3609, 3602, 3639, 3683, 3635, 3585, 3631, 3683, 3622, 3587, 3692, 3635, 3620, 3590, 3599, 3584, 3641, 3638, 3641, 3681, 3603, 3685, 3617, 3618, 3629, 3642, 3683, 3609, 3612, 3642, 3636, 3614, 3617, 3692, 3687, 3680, 3586, 3647, 3684, 3600, 3692, 3686, 3633, 3616, 3596, 3603, 3639, 3636, 3608, 3685, 3616, 3602, 3615, 3646, 3620, 3633, 3584, 3710, 3610, 3638, 3591, 3639, 3619, 3606, 3610, 3601, 3600, 3706, 3686, 3608, 3686, 3681, 3618, 3647, 3706, 3683, 3585, 3609, 3614, 3641, 3706, 3589, 3597, 3618, 3586, 3584, 3682, 3683, 3589, 3585, 3647, 3621, 3680, 3618, 3612, 3601, 3604, 3588, 3604, 3607, 7058, 7059, 7041, 6548, 6549, 6535, 6633, 6536, 6537, 6536, 6531, 6633, 6550, 6541, 6533, 6549, 6647, 6550, 6567, 6562, 6562, 6575, 6568, 6561, 3831, 3827, 3837, 3804, 3831, 3835, 3722, 3837, 3833, 3817, 3787, 3837, 3817, 3827, 3800, 3721, 3838, 3819, 3839, 3832, 3835, 3819, 3823, 3835, 3835, 3726, 3837, 3828, 3835, 3838, 3833, 3832, 3795, 3819, 3825, 3832, 3805, 3819, 3833, 3826, 3824, 3830, 3825, 3778, 3790, 3720, 3779, 3721, 3785, 3776, 3811, 3723, 3793, 3727, 3829, 3727, 3779, 3787, 3721, 3789, 3800, 3779, 3818, 3821, 3816, 3797, 3727, 3725, 3789, 3798, 3727, 3808, 3779, 3794, 3798, 3724, 3722, 3797, 3820, 3733, 3818, 3833, 3837, 3722, 3786, 3839, 3821, 3832, 3776, 3838, 3807, 3803, 3800, 3715, 3807, 3807, 3831, 3828, 3807, 3795, 3796, 3723, 3722, 3721, 3822, 3793, 3828, 3792, 3725, 3787, 3836, 3808, 3830, 3803, 3787, 3833, 3830, 3837, 3800, 3724, 3804, 3822, 3776, 3724, 3785, 3820, 3715, 3804, 3787, 3817, 3808, 3823, 3798, 3801, 3798, 3726, 3836, 3722, 3790, 3789, 3778, 3797, 3724, 3830, 3827, 3797, 3803, 3825, 3790, 3715, 3720, 3727, 3821, 3792, 3723, 3839, 3715, 3721, 3806, 3791, 3811, 3836, 3800, 3803, 3831, 3722, 3791, 3837, 3824, 3793, 3787, 3806, 3823, 3729, 3829, 3801, 3816, 3800, 3788, 3833, 3829, 3838, 3839, 3733, 3721, 3831, 3721, 3726, 3789, 3792, 3733, 3724, 3822, 3830, 3825, 3798, 3733, 3818, 3810, 3789, 3821, 3823, 3725, 3724, 3818, 3822, 3792, 3786, 3727, 3789, 3827, 3838, 3835, 3819, 3835, 3832, 6325, 6324, 6310, 1750, 1751, 1733, 1707, 1738, 1739, 1738, 1729, 1707, 1748, 1743, 1735, 1751, 1717, 1748, 1765, 1760, 1760, 1773, 1770, 1763, 1812, 1813, 1799, 1900, 1913};

    /**
     * Each character is the table entry XORed with x, keeping the low 16 bits. The slice is
     * half-open, so decodeString(0, 5, …) yields five characters.
     */
    private static String decodeString(int start, int finish, int x) {
        char[] chars = new char[finish - start];
        for (int i = 0; i < finish - start; ++i) {
            chars[i] = (char) (encodedStrings[start + i] ^ x);
        }
        return new String(chars);
    }

}
