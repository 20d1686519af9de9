package com.huawei.agconnect.io;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * A utility class for <code>InputStream</code> and <code>Reader</code> operation.
 */
public final class StreamUtils {
    /**
     * Builds a string from encodedChars[start, end), XORing each value with key. Both bounds must
     * lie within the array and start must not exceed end, or an exception is thrown.
     */
    private static String decode(int start, int end, int key) {
        char[] temp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            temp[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(temp);
    }

    private static short[] encodedChars = {9856, 9889, 9916, 9913, 9894, 1244, 1249, 1274, 1276, 1257, 1261, 1264,
        1270, 1271, 1209, 1262, 1265, 1276, 1271, 1209, 1274, 1269, 1270, 1258, 1264, 1271, 1278, 1209, 1261, 1265, 1276,
        1209, 1214, 1242, 1269, 1270, 1258, 1276, 1272, 1275, 1269, 1276, 1214, 1207,};

    /**
     * Converts the InputStream to a string using the charset name.
     *
     * @param  input InputStream object
     * @param  charsetName The name of a supported charset
     * @return Returns String
     * @throws java.io.UnsupportedEncodingException if the charset is unsupported
     * @throws IOException if an IO error occurs
     */
    public static String readToString(final InputStream input, String charsetName)
                    throws UnsupportedEncodingException, IOException {
        StringWriter writer = new StringWriter();
        // Reads until end of stream. Neither the reader nor the stream is closed here, so the
        // caller still owns input.
        copy(new InputStreamReader(input, charsetName), writer);
        return writer.toString();
    }

    /**
     * Unconditionally close an <code>Closeable</code>.
     * <p>
     * Equivalent to {@link Closeable#close()}, except any exceptions will be
     * ignored.
     * </p>
     *
     * @param closeable the object to close, may be null or already closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The failure is only logged, never rethrown, so callers can use this in finally
                // blocks.
                Log.e(decode(0, 5, 9941), decode(5, 44, 1177));
            }
        }
    }

    public static void copy(Reader input, Writer output) throws IOException {
        // Each call allocates a fresh 4096-char buffer.
        copy(input, output, new char[1024 * 4]);
    }

    public static void copy(Reader input, Writer output, char[] buff) throws IOException {
        int n;
        while (-1 != (n = input.read(buff))) {
            // Only the n chars just read are written, so a short final read never emits stale
            // buffer contents.
            output.write(buff, 0, n);
        }
    }
}
