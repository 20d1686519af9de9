/*
 * Provides gzip compression and decompression over streams and byte arrays, and AES encryption and
 * decryption through one helper, doAesCipher. The byte-array gzip methods wrap in-memory streams
 * around the stream methods. Algorithm and charset names come from decode; the static block must
 * fill encodedChars before assigning charset, because charset's initializer calls decode.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.KsLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    public static final Charset charset;
    private static short[] encodedChars;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Copies the input in chunks of at most 1024 bytes. finish writes the gzip trailer, and close
     * also closes the given outputStream; inputStream is left open.
     */
    public static void gzipCompressStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        GZIPOutputStream compressionOutputStream = new GZIPOutputStream(outputStream);
        byte[] bArr = new byte[1024];
        while (true) {
            int readByteCount = inputStream.read(bArr, 0, 1024);
            if (readByteCount == -1) {
                break;
            }
            compressionOutputStream.write(bArr, 0, readByteCount);
        }
        compressionOutputStream.finish();
        compressionOutputStream.flush();
        compressionOutputStream.close();
    }

    /**
     * Key bytes are taken from the string in charset, whereas encryptAes takes raw key bytes.
     */
    public static byte[] decryptAes(String key, byte[] encrypted) {
        return doAesCipher(key.getBytes(charset), encrypted, Cipher.DECRYPT_MODE);
    }

    /**
     * Even an empty input yields a gzip header and trailer, not an empty array.
     */
    public static byte[] gzipCompress(byte[] attemptToCompress) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(attemptToCompress);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        gzipCompressStream(inputStream, outputStream);
        byte[] byteStream = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return byteStream;
    }

    public static byte[] encryptAes(byte[] key, byte[] clear) {
        return doAesCipher(key, clear, Cipher.ENCRYPT_MODE);
    }

    /**
     * Any failure, such as a key of invalid length or bad padding during decryption, is logged and
     * turned into an empty array, so callers see no exception and must check the length.
     */
    private static byte[] doAesCipher(byte[] key, byte[] in, int opMode) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, decode(5, 8, 9924));

            Cipher cipher = Cipher.getInstance(decode(8, 28, 3125));
            cipher.init(opMode, secretKeySpec);
            return cipher.doFinal(in);
        } catch (Exception e) {
            KsLogger.handleException(e);
        }
        return new byte[0];
    }

    /**
     * Closing the GZIPInputStream also closes inputStream, while outputStream stays open; the
     * close in finally runs after the one at end of stream, and the second close has no further
     * effect. Input that is not gzip throws IOException from the constructor or from read.
     */
    public static void gzipDecompressStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        GZIPInputStream decompressionInputStream = new GZIPInputStream(inputStream);
        try {
            byte[] bArr = new byte[1024];
            while (true) {
                int readByteCount = decompressionInputStream.read(bArr, 0, 1024);
                if (readByteCount != -1) {
                    outputStream.write(bArr, 0, readByteCount);
                } else {
                    decompressionInputStream.close();
                    return;
                }
            }
        } finally {
            decompressionInputStream.close();
        }

    }

    /**
     * Throws IOException if the bytes are not gzip data, for example an empty array.
     */
    public static byte[] gzipDecompress(byte[] attemptToDecompress) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(attemptToDecompress);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        gzipDecompressStream(inputStream, outputStream);
        byte[] byteStream = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return byteStream;
    }

    static {
        short[] sArr = {2499, 2498, 2512, 2491, 2478, 9861, 9857, 9879, 3188, 3184, 3174, 3098, 3184, 3190, 3191, 3098, 3173, 3198, 3190, 3174, 3072, 3173, 3156, 3153, 3153, 3164, 3163, 3154};
        encodedChars = sArr;
        charset = Charset.forName(decode(0, 5, 2454));
    }
}
