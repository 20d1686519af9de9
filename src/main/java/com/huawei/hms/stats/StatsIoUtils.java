/*
 * Reads files and streams fully into strings, writes strings to files, and compresses byte arrays
 * with a Deflater. Close failures on streams are caught and logged, never thrown. Log tags, log
 * messages and charset names are not literals: each is built at run time by decode from a slice of
 * the shared short table. readText, readAll, writeText and deflate each release their streams
 * through a closeQuietly overload, in a finally block or at the end.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.Deflater;

/**
 * Util classes for I/O operations
 */
public final class StatsIoUtils {

    /**
     * Concatenated source for every runtime string in this class. Each decode call reads its own
     * contiguous slice with its own key, so inserting or removing entries shifts every later slice
     * and breaks the calls that use them.
     */
    private static short[] encodedChars = {2657,2630,2624,2647,2643,2655,2663,2630,2651,2654,4624,4625,4611,4712,4733,6941,6943,6926,6963,6932,6940,6933,6972,6920,6933,6935,6972,6931,6934,6943,6994,6995,6976,7002,6921,6926,6920,6943,6939,6935,6996,6920,6943,6939,6942,7002,6933,6920,7002,6932,6943,6925,7002,6921,6926,6920,6931,6932,6941,7002,6943,6914,6937,6943,6922,6926,6931,6933,6932,8786,8784,8769,8828,8795,8787,8794,8819,8775,8794,8792,8819,8796,8793,8784,8733,8732,8719,8725,8827,8794,8725,8787,8796,8793,8784,8774,8725,8795,8784,8784,8785,8725,8769,8794,8725,8791,8784,8725,8775,8784,8788,8785,456,457,475,432,421,2061,2090,2092,2107,2111,2099,2059,2090,2103,2098,6652,6643,6640,6636,6650,6606,6634,6646,6650,6635,6643,6630,6583,6582,6565,6591,6618,6631,6652,6650,6639,6635,6646,6640,6641,6591,6632,6647,6650,6641,6591,6652,6643,6640,6636,6646,6641,6648,6591,6635,6647,6650,6591,6652,6643,6640,6636,6650,6654,6653,6643,6650,6590,2839,2864,2870,2849,2853,2857,2833,2864,2861,2856,309,308,294,333,344,7525,7543,7520,7539,7519,7544,7536,7545,7490,7545,7504,7551,7546,7539,7486,7487,7468,7478,7551,7545,7478,7539,7534,7541,7478,7536,7524,7545,7547,7478,7521,7524,7551,7522,7539,7478,7551,7544,7536,7545,7478,7522,7545,7478,7536,7551,7546,7539,7479,6573,6591,6568,6587,6551,6576,6584,6577,6538,6577,6552,6583,6578,6587,6646,6647,6628,6654,6544,6577,6654,6584,6583,6578,6587,6573,6654,6576,6587,6587,6586,6654,6570,6577,6654,6588,6587,6654,6572,6587,6591,6586,7259,7292,7290,7277,7273,7269,7261,7292,7265,7268,4987,4980,4983,4971,4989,4939,4972,4970,4989,4985,4981,4912,4913,4898,4920,4957,4960,4987,4989,4968,4972,4977,4983,4982,4898,4920,4987,4980,4983,4971,4989,4920,4951,4973,4972,4968,4973,4972,4939,4972,4970,4989,4985,4981,4920,4989,4970,4970,4983,4970,4921,4703,4728,4734,4713,4717,4705,4697,4728,4709,4704,8826,8821,8822,8810,8828,8776,8812,8816,8828,8813,8821,8800,8753,8752,8739,8761,8796,8801,8826,8828,8809,8813,8816,8822,8823,8761,8814,8817,8828,8823,8761,8826,8822,8823,8823,8785,8813,8813,8809,8759,8830,8828,8813,8784,8823,8809,8812,8813,8778,8813,8811,8828,8824,8820,8753,8752,8760,8757,8781,8817,8828,8811,8828,8761,8820,8824,8800,8761,8827,8828,8761,8823,8822,8761,8823,8828,8813,8814,8822,8811,8818,8757,8761,8822,8811,8761,8823,8822,8761,8784,8791,8781,8796,8779,8791,8796,8781,8761,8809,8828,8811,8820,8816,8810,8810,8816,8822,8823,2221,2286,2274,2275,2275,2245,2297,2297,2301,2221,2281,2276,2302,2286,2274,2275,2275,2280,2286,2297};

    /**
     * Builds a string of end - start chars, the i-th being encodedChars[start + i] XOR xorKey. For
     * example, decode(0, 10, k) gives 10 chars from the first 10 entries. An end below start
     * throws NegativeArraySizeException, and an end past the table length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start,int end,int xorKey) {
        char[] cs = new char[end-start];
        for (int i = 0; i < end-start; i++) {
            cs[i] = (char) (encodedChars[start+i] ^ xorKey);
        }
        return new String(cs);
    }

    /**
     * Read the text file and string
     *
     * @param file Text file object
     * @return String
     */
    public static String readText(File file) {
        String TAG = decode(0, 10, 2610);
        // Starts empty so both catch paths fall through and return "" after logging.
        String str = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayBuffer outputStream = new ByteArrayBuffer(1024);
            int len;
            byte[] buf = new byte[1024];
            // Reads in 1024-byte chunks until -1, appending only the len bytes actually filled. A
            // 3000-byte file arrives as 1024, 1024 and 952.
            while ((len = fis.read(buf)) != -1) {
                outputStream.append(buf, len);
            }
            // An empty file returns "" here without decoding; the finally block still closes the
            // stream.
            if (outputStream.size() == 0)
            {
                return "";
            }
            byte[] result = outputStream.toByteArray();
            // The charset name comes from decode. An unsupported name raises
            // UnsupportedEncodingException, an IOException, which the second catch logs.
            str = new String(result, decode(10, 15, 4677));
        } catch (FileNotFoundException e) {
            SdkLogger.warn(TAG, decode(69, 112, 8757));
        } catch (IOException e) {
            SdkLogger.warn(TAG, decode(15, 69, 7034));
        } finally {
            closeQuietly(fis);
        }
        return str;
    }

    /**
     * read the inputStream and convert to string
     *
     * @param inputStream API response stream
     * @return API response string
     * @throws IOException IOException
     */
    public static String readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString(decode(112, 117, 413));
        } finally {
            // The cast selects the public Closeable overload rather than the private OutputStream
            // one. The caller's inputStream is never closed here, so the caller keeps ownership of
            // it.
            closeQuietly((Closeable) out);
        }
    }

    /**
     * close can closable object
     *
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Tolerates null so finally blocks can pass a stream whose constructor threw before
        // assignment.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                SdkLogger.warn(decode(117, 127, 2142), decode(127, 180, 6559));
            }
        }
    }

    /**
     * Write string to the text file
     *
     * @param file file object
     * @param text input text
     */
    public static void writeText(File file, String text) {
        String TAG = decode(180, 190, 2884);
        FileOutputStream fos = null;
        try {
            // Opens in overwrite mode, so any existing file content is replaced rather than
            // appended to.
            fos = new FileOutputStream(file);
            // text must be non-null; a null reaches getBytes and throws NullPointerException,
            // which neither catch handles.
            fos.write(text.getBytes(decode(190, 195, 352)));
            fos.flush();
        } catch (FileNotFoundException e) {
            SdkLogger.warn(TAG, decode(244, 286, 6622));
        } catch (IOException e) {
            SdkLogger.warn(TAG, decode(195, 244, 7446));
        } finally {
            closeQuietly((Closeable) fos);
        }
    }

    /**
     * Overload resolution picks this private method whenever the argument's static type is an
     * OutputStream, as in deflate. It logs with its own tag and message.
     */
    private static void closeQuietly(OutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                SdkLogger.warn(decode(286, 296, 7176), decode(296, 347, 4888));
            }
        }
    }

    /**
     * disconnect can disconnectable connection
     *
     * @param conn connection
     */
    public static void disconnectQuietly(HttpURLConnection conn) {
        String TAG = decode(347, 357, 4620);
        try {
            // Obtains and closes the response stream before disconnecting. getInputStream throws
            // on error statuses or on a null conn; any such exception is only logged.
            InputStream inputStream = conn.getInputStream();
            inputStream.close();
        } catch (Exception e) {
            SdkLogger.warn(TAG, decode(357, 465, 8729));
        }

        // Runs even when closing the stream failed, though a null conn throws NullPointerException
        // here.
        conn.disconnect();
        SdkLogger.info(TAG, decode(465, 485, 2189));
    }

    /**
     * deflate data
     *
     * @param data deflate data
     * @return deflate result
     */
    public static byte[] deflate(byte[] data) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish must come before the loop so that deflate drains all input and finished
        // eventually turns true. Without it the loop would never end.
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            // Each call fills at most 1024 bytes of compressed output. Only count bytes are
            // copied, so the final partial chunk adds no trailing zeros.
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }

        // The output is taken before end releases the Deflater's native resources. Empty input
        // still yields a few bytes of stream header and checksum.
        byte[] output = outputStream.toByteArray();
        deflater.end();
        closeQuietly(outputStream);
        return output;
    }

}
