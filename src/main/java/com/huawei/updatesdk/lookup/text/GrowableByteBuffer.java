/*
 * Accumulates byte chunks in an array that grows on demand and turns the filled part into a string
 * using a charset named by decode. toHex is a separate static helper producing uppercase hex, used
 * by FileUtils for digests.
 */
package com.huawei.updatesdk.lookup.text;

import java.io.UnsupportedEncodingException;

public class GrowableByteBuffer {

	private static String decode(int start, int end, int key) {
		char[] chars = new char[(end - start)];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Source of the charset name used by asString.
	 */
	private static short[] encoded = new short[] {3946, 3947, 3961, 3858, 3847};
    private byte[] buffer = null;
    /**
     * Sets only the first allocation; it is not updated when the buffer grows.
     */
    private int capacity = 1024;
    /**
     * Number of valid bytes at the front of buffer; bytes past size are unused.
     */
    private int size = 0;
    
    public GrowableByteBuffer() {
        this.buffer = new byte[capacity];
    }
    
    /**
     * Two characters per byte, high nibble first; byte -1 gives "FF" and byte 10 gives "0A".
     */
    public static String toHex(byte[] data) {  
        final char[] digits = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};  
        final char[] buf = new char[data.length * 2];  
        int c = 0;  
        for (byte b : data) {  
            // The byte is sign-extended before the shift, so the 0x0F mask is what keeps only the
            // high nibble.
            buf[c++] = digits[(b >>> 4) & 0x0F];  
            buf[c++] = digits[b & 0x0F];  
        }  
        return String.valueOf(buf);  
    }  
    
    public String asString() {
        // Before any append this returns null, not an empty string.
        if(size <= 0) {
            return null;
        }
        String data = null;
        try {
            // If the charset is unsupported the exception is swallowed and null is returned.
            data = new String(buffer, 0, size, decode(0, 5, 3903));
        } catch (UnsupportedEncodingException e) {
        }
        return data;
    }
    
    public void append(byte[] additional, int length) {
        // Zero or negative length leaves the buffer and size untouched.
        if(length <= 0) {
            return;
        }
        
        // Check has enough space
        if(buffer.length - size >= length) {
            // It has enough space to put additional data
            System.arraycopy(additional, 0, buffer, size, length);
        } else {
            /*
             * allocate more space and copy before already appended data to new_buffer;
             * GrowableByteBuffer.this.buffer will be replaced by Bigger New One   
             */
            byte[] new_buffer = new byte[(length + buffer.length) << 1];
            // New capacity is twice the old capacity plus the incoming length; 1024 bytes plus a
            // 2000-byte append gives 6048. Only the first size bytes are carried over.
            System.arraycopy(buffer, 0, new_buffer, 0, size);
            System.arraycopy(additional, 0, new_buffer, size, length);
            
            buffer = new_buffer;
        }
        
        // Runs on both paths; additional must hold at least length bytes or arraycopy throws.
        size += length;
    }
    
}
