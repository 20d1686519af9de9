/*
 * Small file helpers for the disk cache: closing without checked errors, recursively emptying a
 * directory, and two charsets built once when the class loads from names decoded out of a short
 * table.
 */
package com.kwad.sdk.core.diskcache.lru;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class CacheIoUtils {
   static final Charset stringCharset;
   static final Charset fallbackCharset;

   /**
    * Checked exceptions from close are dropped, but a RuntimeException is rethrown so programming
    * errors still surface; a null argument does nothing.
    */
   static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (RuntimeException rethrown) {
            throw rethrown;
         } catch (Exception ignored) {
            ;
         }

      }
   }

   /**
    * Works depth-first: a subdirectory is emptied before its own delete, since a non-empty
    * directory cannot be deleted. dir itself is kept, and the first failing delete aborts with the
    * remaining files untouched.
    */
   static void deleteContents(File dir) throws IOException {
      File[] files = dir.listFiles();
      if(files == null) {
         throw new IOException(decodeString(36, 62, 8411) + dir);
      } else {
         File[] entries = files;
         int count = files.length;

         for(int i = 0; i < count; ++i) {
            File file = entries[i];
            if(file.isDirectory()) {
               deleteContents(file);
            }

            if(!file.delete()) {
               throw new IOException(decodeString(13, 36, 7904) + file);
            }
         }

      }
   }

   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ key);
      }
      return new String(chars);
   }

   private static short[] encodedChars = {7837, 7835, 7909, 7817, 7835, 7819, 7809, 7809, 11985, 11984, 11970, 11945, 11964, 7814, 7809, 7817, 7820, 7813, 7812, 7872, 7828, 7823, 7872, 7812, 7813, 7820, 7813, 7828, 7813, 7872, 7814, 7817, 7820, 7813, 7898, 7872, 8373, 8372, 8367, 8443, 8378, 8443, 8361, 8382, 8378, 8383, 8378, 8377, 8375, 8382, 8443, 8383, 8370, 8361, 8382, 8376, 8367, 8372, 8361, 8354, 8417, 8443};

   static {
      stringCharset = Charset.forName(decodeString(0, 8, 7880));
      fallbackCharset = Charset.forName(decodeString(8, 13, 11908));
   }
}
