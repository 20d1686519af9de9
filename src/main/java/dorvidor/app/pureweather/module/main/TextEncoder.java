/*
 * Holds a second set of routines with the same structure as TextDecryptor: a short-array XOR
 * decoder, a three-stage string routine and a hash-driven state machine. encodeText builds the
 * same two strings over 15 rounds and reads input two characters at a time in ascending positions.
 * It combines two table lookups into one value per pair for a byte buffer, then XORs the buffered
 * bytes against the second string in a repeating cycle. Its divisor key and XOR literal differ
 * from those in decryptText, and computeValue uses different constants from computeFlag.
 */
package dorvidor.app.pureweather.module.main;

import java.io.ByteArrayOutputStream;

import app.protect.ProtectSupport;
import app.protect.ReflectionCache;

public class TextEncoder {

    public static int MODE = -90;

    public static String encodeText(String input) throws Throwable {
        // Passed through ReflectionCache entry 10440 and XORed with 0x1c0dbf to give the capacity
        // divisor, so changing one without the other changes that divisor.
        Integer divisorKey = new Integer(1838525);
        String decodedPassword = (String) ReflectionCache.lookupConstant(71192);
        String result = (String) ReflectionCache.lookupConstant(71192);

        // Uses the same 15-round construction as TextDecryptor.decryptText, producing the lookup
        // table decodedPassword and the cycling XOR string result.
        for (int i = 0; i < 15; i++) {
            StringBuffer sb = (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{decodedPassword});
            
            String iStr = (String) ReflectionCache.invoke(26288, null, new Object[]{Integer.valueOf(i)});
            sb = (StringBuffer) ReflectionCache.invoke(79481, sb, new Object[]{iStr});
            
            decodedPassword = (String) ReflectionCache.invoke(34915, sb, new Object[0]);
            
            StringBuffer pwdSb = (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{result});
            
            double rand = (double) ReflectionCache.invoke(3070, null, new Object[0]);
            int randInt = (int) (rand * 10);
            
            // The mixing expression is randInt ^ i; randInt 5 with i 6 gives 3.
            result = (String) ReflectionCache.invoke(34915, (StringBuffer) ReflectionCache.invoke(52793, pwdSb, new Object[]{randInt & ~i | ~randInt & i}), new Object[0]);
        }

        // Spins for as long as the hex alphabet is non-empty.
        while ((int) ReflectionCache.invoke(25384, decodedPassword, new Object[0]) > 0) {
        }

        int inputLen = (int) ReflectionCache.invoke(25384, input, new Object[0]);
        
        int divisor = (int) ReflectionCache.invoke(10440, divisorKey, new Object[0]);
        // A zero result from divisor ^ 0x1c0dbf throws ArithmeticException, and a negative
        // quotient makes the constructor throw IllegalArgumentException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(inputLen / (divisor ^ 0x1c0dbf));
        
        // The bound is re-read on each pass, and i steps by 2 so each round handles characters i
        // and i + 1; an input of length 6 runs three rounds, at 0, 2 and 4.
        for (int i = 0; i < (int) ReflectionCache.invoke(25384, input, new Object[0]); i += 2) {
            char inputChar = (char) ReflectionCache.invoke(53324, input, new Object[]{i});
            
            // The shifted lookup fills the upper nibble; lookups of 4 and 12 combine to 0x4C.
            int high = (int) ReflectionCache.invoke(55433, decodedPassword, new Object[]{(int) inputChar}) << 4;
            
            char lowChar = (char) ReflectionCache.invoke(53324, input, new Object[]{i + 1});
            
            int low = (int) ReflectionCache.invoke(55433, decodedPassword, new Object[]{(int) lowChar});

            int combined = high | low;
            ReflectionCache.invoke(85914, baos, new Object[]{combined});
        }
        
        byte[] bytes = (byte[]) ReflectionCache.invoke(56604, baos, new Object[0]);
        int bytesLen = bytes.length;

        // A zero resultLen makes the modulo below throw ArithmeticException once there is any
        // byte.
        int resultLen = (int) ReflectionCache.invoke(25384, result, new Object[0]);
        
        for (int i = 0; i < bytesLen; i++) {
            byte b = bytes[i];
            char xorChar = (char) ReflectionCache.invoke(53324, result, new Object[] {i % resultLen});
            
            // This is b ^ xorChar cut to 8 bits; 0x10 with 0x01 becomes 0x11.
            bytes[i] = (byte) (b & ~xorChar | ~b & xorChar);
        }

        // Decoded with the platform default charset.
        return new String(bytes);
    }

    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        
        for (int i = 0; i < length; i++) {
            // 0 - (-offset - i) equals offset + i, so this reads the same slice as
            // TextDecryptor.decodeChars; offset 2 and i 1 read index 3.
            short c = data[ 0 - (- offset - i)];
            // c & ~key | ~c & key is c ^ key, cut to 16 bits by the cast.
            chars[i] = (char) (c & ~key | ~c & key);
        }
        
        String result = new String(chars);
        return result;
    }

    public static int computeValue() throws Throwable {
        // Dispatch follows ProtectSupport.hash of state, as in computeFlag, so case order does not
        // matter but each state string must hash to its intended case.
        String state = "\u06e8\u06e1\u06e6";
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
                case 1746877:
                    state = "\u06e0\u06e7\u06e6";
                    maskPart = result & 0x1ab730;
                    continue;
                case 1747650:
                    return result;
                case 1747719:
                    text = (String) raw;
                    state = "\u06e3\u06e5\u06e5";
                    continue;
                case 1747903:
                    state = "\u06e3\u06e5\u06e3";
                    result = -1750833;
                    continue;
                case 1750721:
                    state = "\u06e7\u06e0\u06e5";
                    andPart = result & value;
                    continue;
                case 1750723:
                    args = new Object[1];
                    state = "\u06e0\u06e5\u06e3";
                    continue;
                case 1751647:
                    // args is null until the case that allocates it has run.
                    raw = ReflectionCache.invoke(47848, null, args);
                    state = "\u06e5\u06e0\u06e6";
                    continue;
                case 1752491:
                    boxed = (Integer) raw;
                    state = "\u06e8\u06e4\u06e0";
                    continue;
                case 1754412:
                    state = "\u06e0\u06df\u06e1";
                    result = andPart | maskPart;
                    continue;
                case 1754445:
                    state = "\u06df\u06e5\u06e3";
                    result = ~value;
                    continue;
                case 1755405:
                    raw = ReflectionCache.lookupConstant(95612);
                    state = "\u06e0\u06e1\u06e8";
                    continue;
                case 1755492:
                    // Unboxing throws NullPointerException if boxed is still null.
                    value = boxed;
                    state = "\u06e7\u06e1\u06e7";
                    continue;
                // Unmatched hashes land here, and this step writes args[0], which throws
                // NullPointerException if args has not been allocated yet.
                default:
                    args[0] = text;
                    state = "\u06e4\u06e4\u06df";
                    continue;
            }
        }
    }
}
