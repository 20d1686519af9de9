/*
 * File helpers: streaming a file through a MessageDigest and returning the result as uppercase hex
 * via GrowableByteBuffer.toHex, closing a Closeable while logging instead of throwing, and
 * deleting a file or a whole directory tree. computeFileDigest catches each listed exception type,
 * logs it with its own decoded message, and returns null. Log tags and messages are built by
 * decode from this class's table.
 */
package com.huawei.updatesdk.lookup.text;

import android.text.TextUtils;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

	/**
	 * Same per-character XOR scheme as the other helper classes, reading this class's own table.
	 */
	private static String decode(int start, int end, int key) {
		char[] chars = new char[(end - start)];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	}


	/**
	 * Slices 0-29 and 29-37 give the digest method's tags, 37-222 its per-exception messages, and
	 * 222-249 the tag and message used by closeQuietly.
	 */
	private static short[] encoded = new short[] {7722, 7685, 7686, 7706, 7692, 7753, 7727, 7680, 7685, 7692, 7712, 7687, 7705, 7708, 7709, 7738, 7709, 7707, 7692, 7688, 7684, 7753, 7695, 7688, 7680, 7685, 7692, 7693, 7752, 7032, 6999, 6994, 7003, 7019, 6986, 6999, 6994, 1079, 1077, 1060, 1046, 1081, 1084, 1077, 1048, 1073, 1059, 1080, 1044, 1073, 1060, 1073, 1136, 1049, 1086, 1076, 1077, 1064, 1055, 1061, 1060, 1055, 1078, 1042, 1087, 1061, 1086, 1076, 1059, 1045, 1064, 1075, 1077, 1056, 1060, 1081, 1087, 1086, 5431, 5429, 5412, 5398, 5433, 5436, 5429, 5400, 5425, 5411, 5432, 5396, 5425, 5412, 5425, 5488, 5401, 5436, 5436, 5429, 5431, 5425, 5436, 5393, 5410, 5431, 5413, 5437, 5429, 5438, 5412, 5397, 5416, 5427, 5429, 5408, 5412, 5433, 5439, 5438, 9647, 9645, 9660, 9614, 9633, 9636, 9645, 9600, 9641, 9659, 9632, 9612, 9641, 9660, 9641, 9704, 9601, 9607, 9613, 9648, 9643, 9645, 9656, 9660, 9633, 9639, 9638, 2133, 2135, 2118, 2164, 2139, 2142, 2135, 2170, 2131, 2113, 2138, 2166, 2131, 2118, 2131, 2066, 2164, 2139, 2142, 2135, 2172, 2141, 2118, 2164, 2141, 2119, 2140, 2134, 2167, 2122, 2129, 2135, 2114, 2118, 2139, 2141, 2140, 972, 974, 991, 1005, 962, 967, 974, 995, 970, 984, 963, 1007, 970, 991, 970, 907, 997, 964, 1016, 990, 968, 963, 1002, 967, 972, 964, 985, 962, 991, 963, 966, 1006, 979, 968, 974, 987, 991, 962, 964, 965, 8480, 8463, 8458, 8451, 8499, 8466, 8463, 8458, 7765, 7802, 7801, 7781, 7795, 7799, 7796, 7802, 7795, 7734, 7795, 7790, 7797, 7795, 7782, 7778, 7807, 7801, 7800};
    
    public static String computeFileDigest(String filePath, String algorithm) {
        // Used only as the message logged when closing the stream fails.
        String TAG = decode(0, 29, 7785);
        
        String tag = decode(29, 37, 6974);
        
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String digest = null ; 
        // Reads in 1024-byte chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[1024];
        MessageDigest localMessageDigest = null;
        FileInputStream filein = null;
        int numRead = -1;
        long total_byte = 0;
        try {
            localMessageDigest = MessageDigest.getInstance(algorithm);
            filein = new FileInputStream(filePath);
            // read returns -1 only at end of stream; each update covers just the bytes actually
            // read in that pass.
            while((numRead=filein.read(buffer)) != -1){
                localMessageDigest.update(buffer, 0, numRead);
                total_byte += numRead;
            }
            // An empty file leaves digest null, the same result as a failure.
            if(total_byte > 0) {
                // toHex emits two uppercase characters per byte, so a 16-byte digest becomes 32
                // characters.
                digest = GrowableByteBuffer.toHex(localMessageDigest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            // Raised by getInstance when the algorithm name is unsupported; digest stays null.
            SdkLogger.error(tag, decode(182, 222, 939), e);
        } catch (FileNotFoundException e) {
            SdkLogger.error(tag, decode(145, 182, 2098), e);
        } catch (IOException e) {
            SdkLogger.error(tag, decode(118, 145, 9672), e);
        } catch (IllegalArgumentException e) {
            SdkLogger.error(tag, decode(78, 118, 5456), e);
        } catch (IndexOutOfBoundsException e) {
        	SdkLogger.error(tag, decode(37, 78, 1104), e);
		} finally {
            // The stream is closed on every path, including after a caught exception; a close
            // failure is only logged.
            if(filein != null) {
                try {
                    filein.close();
                } catch (IOException e) {
                    SdkLogger.d(tag, TAG);
                }
            }
        }
        return digest;
    }
    
    /**
     * Null is ignored, and an IOException from close is logged and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            	SdkLogger.error(decode(222, 230, 8550), decode(230, 249, 7702), e);
            }
        }
    }
    
    public static boolean deleteRecursively(File target) {
        // A null or missing target counts as already deleted.
        if(target == null || !target.exists()) {
            return true;
        }
        
        if(target.isFile()) {
            // For a plain file the result is exactly what File.delete reports.
            return target.delete();
        }
        
        // listFiles returns null on an I/O error, in which case the method skips straight to
        // deleting the target itself.
        File[] files = target.listFiles();
        if(files != null && files.length > 0) {
            // Children's results are ignored; if any child survives, the directory stays non-empty
            // and the final delete returns false.
            for(File file : files) {
                // Recursively delete files in the subdirectory
                deleteRecursively(file);
            }
        }
        
        // Runs after the children are gone, since File.delete removes only empty directories.
        return target.delete();
    }
    
}
