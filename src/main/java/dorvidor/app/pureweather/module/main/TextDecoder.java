/*
 * Holds static helpers that turn stored numbers and strings back into text and integers.
 * decodeChars and decodeCharRange XOR a slice of a short array with one key. decodeText builds an
 * alphabet and a key string, reads its input two characters at a time into bytes, then XORs those
 * bytes with the key. computeKey runs a switch loop over state strings until it reaches the one
 * state that returns. Most steps go through ReflectionCache calls addressed by numeric ids, and
 * any Throwable from them leaves through rethrow unchanged.
 */
package dorvidor.app.pureweather.module.main;

import java.io.ByteArrayOutputStream;

import app.protect.ProtectSupport;
import app.protect.ReflectionCache;

public class TextDecoder {
   public static int seed = -53;

   // XORs `n` values of `encoded`, starting at offset `a`, with the key `z`.
   public static String decodeChars(short[] encoded, int a, int n, int z) {
      char[] s = new char[n];
      for (int i = 0; i < n; i++) {
         // Reads encoded[a] through encoded[a + n - 1]; a range past the array end throws
         // ArrayIndexOutOfBoundsException.
         short c = encoded[a + i];
         // The expression equals c ^ z: it keeps the bits set in c but not in z, or in z but not
         // in c. For c = 5 and z = 3, (5 & ~3) = 4 and (~5 & 3) = 2, giving 6. The char cast keeps
         // the low 16 bits.
         s[i] = (char) ((c & ~z) | (~c & z));
      }
      return new String(s);
   };
   // Flattened state machine; each state string selects the next step.
   public static int computeKey() {
      try {
         // The loop starts from this state string, and each case sets the next one. Any value that
         // matches no case goes to default, and only case 1749725 leaves the loop, returning data.
         String state = "\u06e4\u06e2\u06df";
         int t = 0;
         int mask = 0;
         int data = 0;
         int value = 0;
         Integer idx = null;
         Object[] args = null;
         String m = null;
         Object result = null;
         while (true) {
            switch (strToInt(state)) {
               case 56325: {
                  // args must already hold the array made in case 1755337; if this case runs
                  // first, it throws NullPointerException.
                  args[0] = m;
                  state = "\u06e1\u06e4\u06e6";
                  break;
               }
               case 1746818: {
                  state = "\u06e7\u06e0\u06df";
                  t = data & value;
                  break;
               }
               case 1747905: {
                  m = (String) result;
                  state = "\u06e8\u06df\u06e0";
                  break;
               }
               case 1748702: {
                  state = "\u06e1\u06e7\u06e0";
                  data = ~value;
                  break;
               }
               case 1748708: {
                  // Unboxing idx throws NullPointerException if the lookup that filled result gave
                  // null.
                  value = idx;
                  state = "\u06e1\u06e2\u06df";
                  break;
               }
               case 1748768: {
                  state = "\u06df\u06e3\u06e6";
                  data = -1748695;
                  break;
               }
               case 1748771: {
                  result = ReflectionCache.invoke(47848, null, args);
                  state = "\u06e5\u06e6\u06e3";
                  break;
               }
               case 1749725: {
                  return data;
               }
               case 1751585: {
                  result = ReflectionCache.lookupConstant(96989);
                  state = "\u06e0\u06e7\u06e8";
                  break;
               }
               case 1752674: {
                  idx = (Integer) result;
                  state = "\u06e1\u06e2\u06e5";
                  break;
               }
               case 1754406: {
                  state = "\u06e2\u06e4\u06df";
                  data = t | mask;
                  break;
               }
               case 1755337: {
                  args = new Object[1];
                  state = "\u06e0\u06e5";
                  break;
               }
               default: {
                  state = "\u06e1\u06e4\u06e3";
                  // Keeps only the bits of data that are also set in 0x1aaed6; case 1754406 later
                  // ORs this mask into data.
                  mask = data & 0x1aaed6;
                  break;
               }
            }
         }
      } catch (Throwable thrown) {
         // Any failure, checked or not, is passed on through rethrow, so callers see the original
         // exception type.
         throw rethrow(thrown);
      }
   };
   public static String decodeText(String hexString) {
      try {
         // Three boxed ints, each later passed to call 10440; the result is XORed with a fixed
         // constant to give a size divisor or a character index.
         Object[] args = { new Integer(4616345), new Integer(-2384283), new Integer(-2813591) };
         String alphabet = (String) ReflectionCache.lookupConstant(71192);
         String k = (String) ReflectionCache.lookupConstant(71192);
         // Runs 15 times, with t from 0 to 14. Each pass rebuilds alphabet from itself plus a
         // value derived from t, and rebuilds k through a fresh StringBuffer.
         for (int t = 0; t < 15; t++) {
            alphabet = (String) ReflectionCache.invoke(34915,
                  (StringBuffer) ReflectionCache.invoke(79481,
                        (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{alphabet}),
                        new Object[]{(String) ReflectionCache.invoke(26288, null, new Object[]{Integer.valueOf(t)})}),
                  new Object[0]);
            StringBuffer buf = (StringBuffer) ReflectionCache.invoke(79481, new StringBuffer(), new Object[]{k});
            // The Double is scaled by ten and truncated toward zero, so 0.37 becomes 3; that int
            // is XORed with the pass number t before use.
            int i = (int) ((Double) ReflectionCache.invoke(3070, null, new Object[0]) * 10);
            k = (String) ReflectionCache.invoke(34915,
                  (StringBuffer) ReflectionCache.invoke(52793, buf, new Object[]{Integer.valueOf(i ^ t)}),
                  new Object[0]);
         };

         int r = (int) ReflectionCache.invoke(25384, hexString, new Object[0]);
         int r1 = (int) ReflectionCache.invoke(10440, (Integer) args[0], new Object[0]);
         // The capacity is r divided by (r1 ^ 0x46709b); if that XOR is zero, this throws
         // ArithmeticException.
         ByteArrayOutputStream baos = new ByteArrayOutputStream(r / (r1 ^ 0x46709b));
         while ((int) ReflectionCache.invoke(25384, hexString, new Object[0]) > 0) {
            int h1 = (int) ReflectionCache.invoke(10440, (Integer) args[1], new Object[0]);
            char highChar = (Character) ReflectionCache.invoke(53324, hexString,
                  new Object[]{Integer.valueOf(h1 ^ 0x24619b)});
            // The first character of a pair supplies the high four bits: its value is shifted left
            // by 4 and ORed with the second's, so 10 and 3 give 0xA3, which is 163.
            int high = ((Integer) ReflectionCache.invoke(55433, alphabet,
                  new Object[]{Integer.valueOf(highChar)})) << 4;
            int h2 = (int) ReflectionCache.invoke(10440, (Integer) args[2], new Object[0]);
            char lowChar = (Character) ReflectionCache.invoke(53324, hexString,
                  new Object[]{Integer.valueOf(h2 ^ 0x2aee96)});
            int low = (int) ReflectionCache.invoke(55433, alphabet, new Object[]{Integer.valueOf(lowChar)});
            ReflectionCache.invoke(85914, baos, new Object[]{Integer.valueOf(high | low)});
         };
         byte[] bytes = (byte[]) ReflectionCache.invoke(56604, baos, new Object[0]);
         int size1 = bytes.length;
         int size2 = (int) ReflectionCache.invoke(25384, k, new Object[0]);
         // Each byte is XORed with a character of k chosen by i % size2, so the key repeats: with
         // 5 bytes and size2 = 3 the indices are 0, 1, 2, 0, 1. An empty k makes size2 zero, and
         // the modulo then throws ArithmeticException. The byte cast keeps only the low 8 bits.
         for (int i = 0; i < size1; i++) {
            bytes[i] = (byte) (bytes[i] ^ (Character) ReflectionCache.invoke(53324, k,
                  new Object[]{Integer.valueOf(i % size2)}));
         };
         // new String(byte[]) decodes with the platform default charset.
         return new String(bytes);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   };
   public static int strToInt(Object key) {
      try {
         // computeKey uses this to turn its state string into a switch label; failures pass
         // through rethrow.
         return (int) ReflectionCache.invoke(12690, (Object) key, new Object[0]);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   };
   public static Class<?> getClr(String s) throws ClassNotFoundException {
      // Throws ClassNotFoundException when no class of that name can be loaded.
      return Class.forName(s);
   };
   // Same decoding as decodeChars: `n` values from offset `a`, XORed with `z`.
   public static String decodeCharRange(short[] encoded, int a, int n, int z) {
      char[] s = new char[n];
      for (int i = 0; i < n; i++) {
         short c = encoded[a + i];
         // Same identity as in decodeChars: the OR of the two masked terms equals c ^ z.
         s[i] = (char) ((c & ~z) | (~c & z));
      }
      return new String(s);
   };
   // Throws a checked Throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so no check happens and the original Throwable is
      // thrown as is. The RuntimeException return type lets callers write throw rethrow(x), so the
      // compiler treats that branch as ending.
      throw (T) thrown;
   };
}
