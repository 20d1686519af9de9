/*
 * Turns encoded data back into strings in three static routines that share no state. decodeChars
 * XORs each element of a short array slice with one key. decryptText first builds two strings over
 * 15 rounds of numbered ReflectionCache calls, then turns pairs of lookups on input characters
 * into values written to a byte buffer, and finally XORs those bytes against the second string in
 * a repeating cycle. computeFlag is a switch loop whose path is chosen by ProtectSupport.hash of
 * the current state string.
 */
package dorvidor.app.pureweather.module.main;

import java.io.ByteArrayOutputStream;

import app.protect.ProtectSupport;
import app.protect.ReflectionCache;

/**
 * TextDecryptor - processes encoded text data.
 * <p>
 * Decodes character arrays and hex-encoded text.
 */
public class TextDecryptor extends Object {

    public static boolean enabled = true;

    /**
     * Decodes a string from short array with XOR key.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // A negative length throws NegativeArraySizeException here, and a slice whose offset plus
        // length runs past the array end throws ArrayIndexOutOfBoundsException inside the loop.
        char[] chars = new char[length];
        
        for (int i = 0; i < length; i++) {
            short c = data[offset + i];
            // The short is sign-extended before the XOR and the cast keeps the low 16 bits, so c =
            // 0x41 with key 3 gives 'B', while c = -1 with key 0 gives 0xFFFF.
            chars[i] = (char) (c ^ key);
        }
        
        String result = new String(chars);
        return result;
    }

    /**
     * Decodes hex-pair input text and XORs the bytes with a generated key.
     */
    public static String decryptText(String input) throws Throwable {
        // Each boxed key is later passed through ReflectionCache entry 10440 and the int result
        // XORed with a literal to form an index or a divisor, so a key and its paired literal must
        // be changed together.
        Object[] keys = new Object[3];
        keys[2] = new Integer(3172773);
        keys[1] = new Integer(-6990824);
        keys[0] = new Integer(-9412154);
        // Both strings start from the same constant, and the loop then rebuilds each separately:
        // decodedPassword is used as the lookup table for input characters and result as the
        // cycling XOR string.
        String decodedPassword = (String) ReflectionCache.lookupConstant(71192);
        String result = (String) ReflectionCache.lookupConstant(71192);
        
        // Each of the 15 rounds feeds decodedPassword and a value derived from i through
        // ReflectionCache entries, and separately rebuilds result from its previous value and a
        // number mixed from rand and i.
        for (int i = 0; i < 15; i++) {
            StringBuffer sb = (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{decodedPassword});
            
            String iStr = (String) ReflectionCache.invoke(26288, null, new Object[]{Integer.valueOf(i)});
            sb = (StringBuffer) ReflectionCache.invoke(79481, sb, new Object[]{iStr});
            
            decodedPassword = (String) ReflectionCache.invoke(34915, sb, new Object[0]);
            
            StringBuffer pwdSb = (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{result});
            
            double rand = (double) ReflectionCache.invoke(3070, null, new Object[0]);
            // The cast truncates toward zero, so 0.99 times 10 yields 9.
            int randInt = (int) (rand * 10);
            
            // randInt & ~i | ~randInt & i equals randInt ^ i; for randInt 7 and i 3 it gives 4.
            result = (String) ReflectionCache.invoke(34915, (StringBuffer) ReflectionCache.invoke(52793, pwdSb, new Object[] {randInt & ~i | ~randInt & i}), new Object[0]);
        }

        int inputLen = (int) ReflectionCache.invoke(25384, input, new Object[0]);

        int divisor = (int) ReflectionCache.invoke(10440, (Integer) keys[2], new Object[0]);

        // If divisor ^ 0x3069a7 is zero the division throws ArithmeticException, and a negative
        // quotient makes the ByteArrayOutputStream constructor throw IllegalArgumentException; the
        // value is only an initial capacity, not a limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(inputLen / (divisor ^ 0x3069a7));
        
        // Keeps reading from fixed positions for as long as the input is non-empty.
        while ((int) ReflectionCache.invoke(25384, input, new Object[0]) > 0) {
            int char1Idx = (int) ReflectionCache.invoke(10440, (Integer) keys[1], new Object[0]);
            char char1 = (char) ReflectionCache.invoke(53324, input, new Object[]{char1Idx ^ 0x6aabe6});

            int high = (int) ReflectionCache.invoke(55433, decodedPassword, new Object[]{(int) char1});
            // Shifting left by 4 moves this lookup into the upper nibble; with lookups of 10 and
            // 3, combined becomes 0xA0 | 0x3 = 0xA3.
            high = high << 4;
            
            int char2Idx = (int) ReflectionCache.invoke(10440, (Integer) keys[0], new Object[0]);
            char char2 = (char) ReflectionCache.invoke(53324, input, new Object[]{char2Idx ^ 0x8f9e39});
            
            int low = (int) ReflectionCache.invoke(55433, decodedPassword, new Object[]{(int) char2});

            int combined = high | low;
            ReflectionCache.invoke(85914, baos, new Object[]{combined});
        }
        
        byte[] bytes = (byte[]) ReflectionCache.invoke(56604, baos, new Object[0]);
        int bytesLen = bytes.length;

        // If resultLen is zero, the modulo below throws ArithmeticException as soon as there is at
        // least one byte.
        int resultLen = (int) ReflectionCache.invoke(25384, result, new Object[0]);
        
        for (int i = 0; i < bytesLen; i++) {
            byte b = bytes[i];
            int xorIdx = i % resultLen;
            char xorChar = (char) ReflectionCache.invoke(53324, result, new Object[]{xorIdx});

            // b & ~xorChar | ~b & xorChar is b ^ xorChar and the cast keeps 8 bits, so 0x41 with
            // 0x03 becomes 0x42; the XOR string repeats, so with resultLen 4, byte 5 uses index 1.
            bytes[i] = (byte)(b & ~xorChar | ~b & xorChar);
        }
        
        // new String(byte[]) decodes with the platform default charset, so bytes above 0x7F can
        // give different text on different platforms.
        return new String(bytes);
    }

    /**
     * Computes a value by walking a state machine keyed by encoded state strings.
     */
    public static int computeFlag() throws Throwable {
        // Each pass hashes state with ProtectSupport.hash, runs the matching case and sets the
        // next state, so execution order comes from those hashes and not from the order of the
        // cases; editing a state string or a case constant reroutes the walk.
        String state = "\u06e1\u06e5\u06e8";
        int andPart = 0;
        int maskPart = 0;
        int result = 0;
        int value = 0;
        Integer boxed = null;
        Object[] args = null;
        String text = null;
        Object raw = null;
        while (true) {
            switch (ProtectSupport.hash(state)) {
                case 56536:
                    return result;
                case 56573:
                    state = "\u06e5\u06e0\u06e3";
                    result = ~value;
                    continue;
                case 1746758:
                    // Unboxing throws NullPointerException if boxed is still null.
                    value = boxed;
                    state = "\u06e8\u06e5";
                    continue;
                case 1747650:
                    // Throws ClassCastException unless raw holds an Integer at this point.
                    boxed = (Integer) raw;
                    state = "\u06df\u06e1\u06e8";
                    continue;
                case 1748738:
                    text = (String) raw;
                    state = "\u06e4\u06e0\u06df";
                    continue;
                case 1748804:
                    raw = ReflectionCache.lookupConstant(53175);
                    state = "\u06e1\u06e3\u06e4";
                    continue;
                case 1749853:
                    // args is null until the case that allocates it has run, so the hash path must
                    // reach that case before this one.
                    raw = ReflectionCache.invoke(47848, null, args);
                    state = "\u06e0\u06df\u06e1";
                    continue;
                case 1750657:
                    state = "\u06e1\u06e4";
                    result = -1751778;
                    continue;
                case 1751523:
                    args = new Object[1];
                    state = "\u06e6\u06e3\u06df";
                    continue;
                case 1752488:
                    state = "\u06e3\u06e3\u06e1";
                    maskPart = result & 0x1abae1;
                    continue;
                case 1753538:
                    args[0] = text;
                    state = "\u06e2\u06e8\u06e3";
                    continue;
                case 1753639:
                    state = "\u06e7\u06df";
                    result = andPart | maskPart;
                    continue;
                // Any hash not listed lands here, so a mistyped state string runs this step
                // instead of failing.
                default:
                    state = "\u06e6\u06e6\u06e7";
                    andPart = result & value;
                    continue;
            }
        }
    }
}
