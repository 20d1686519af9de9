/*
 * Downloads URLs over HttpURLConnection and streams the body into a disk cache entry or a plain
 * file. Every write goes through downloadTo, which opens and configures the connection, copies the
 * body, and reports failure by returning false and filling a DownloadResult. cacheInBackground
 * runs that on a shared pool and ignores the outcome, while writeToCache does it on the calling
 * thread and returns whether the entry was committed. Cache writes follow edit, write value 0,
 * then commit or abort, then flush.
 */
package com.kwad.sdk.core.diskcache.manager;

import com.jakewharton.disklrucache.DiskLruCache;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ConnectionConfigurator;
import com.kwad.sdk.core.network.NetworkHeaders;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheDownloader {

   /**
    * One pool of five threads is shared by every background prefetch; further tasks queue until a
    * thread is free.
    */
   private static ExecutorService executor = Executors.newFixedThreadPool(5);

   /**
    * Returns at once and the result is only logged, so callers that need to know whether the
    * download worked should use writeToCache.
    */
   static void cacheInBackground(DiskLruCache cache, String url, String key) {
      executor.execute(new Runnable() {
         private final short[] encodedChars = {-26552, -26521, -26526, -26517, -26554, -26517, -26526, -26498, -26517, -26500, -16486, -16495, -16503, -16496, -16462, -16495, -16481, -16486, -16456, -16489, -16494, -16485, -16449, -16499, -16505, -16496, -16483, -16418, -16488, -16489, -16494, -16485, -16418, -16483, -16500, -16481, -16499, -16490};

         private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
               chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
         }

         @Override
         public void run() {
            OutputStream stream = null;

            try {
               // DiskLruCache.edit returns null while another edit of the same key is open, in
               // which case nothing is downloaded.
               DiskLruCache.Editor edit = cache.edit(key);
               if(edit != null) {
                  stream = edit.newOutputStream(0);
                  boolean success = CacheDownloader.downloadTo(url, stream, new DownloadResult());
                  if(success) {
                     edit.commit();
                  } else {
                     edit.abort();
                  }

                  // Flushing writes the commit or abort to the cache journal straight away.
                  cache.flush();
               }
            } catch (IOException e) {
               KsLogger.handleException(e);
               KsLogger.logError(decodeString(0, 10, -26610), decodeString(10, 38, -16386), e);
            } finally {
               IoUtils.closeQuietly(stream);
            }

         }
      });
   }

   /**
    * Copies in 1 KB chunks; any failure is only logged, so a partly written target can remain and
    * the caller gets no signal.
    */
   public static void copyFile(File from, File to) {
      BufferedInputStream in = null;
      BufferedOutputStream out = null;

      try {
         in = new BufferedInputStream(new FileInputStream(from));
         out = new BufferedOutputStream(new FileOutputStream(to));
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
         }
      } catch (Exception e) {
         KsLogger.handleException(e);
      } finally {
         IoUtils.closeQuietly(in);
         IoUtils.closeQuietly(out);
      }

   }

   /**
    * True only when the whole body was written and the edit committed; a null editor, a failed
    * download or an IOException all give false.
    */
   static boolean writeToCache(DiskLruCache cache, String url, String key, DownloadResult downloadResult) {
      OutputStream stream = null;
      boolean success = false;

      try {
         DiskLruCache.Editor editor = cache.edit(key);
         if(editor != null) {
            stream = editor.newOutputStream(0);
            if(downloadTo(url, stream, downloadResult)) {
               editor.commit();
               success = true;
            } else {
               editor.abort();
            }

            cache.flush();
         }
      } catch (IOException e) {
         KsLogger.handleException(e);
         KsLogger.logError(decodeString(0, 10, 2708), decodeString(10, 37, 3045), e);
         // An IOException here comes from the cache rather than the download, and it may overwrite
         // a message that downloadTo already stored.
         downloadResult.errorMessage = e.getMessage();
      } finally {
         IoUtils.closeQuietly(stream);
      }

      return success;
   }

   /**
    * Streams the body at url straight into the given file, replacing its contents; returns false
    * if the file cannot be opened or the download fails.
    */
   public static boolean writeStringToFile(File fsCachedFile, String url) {
      FileOutputStream out = null;

      boolean result;
      try {
         out = new FileOutputStream(fsCachedFile);
         result = downloadTo(url, out, new DownloadResult());
         return result;
      } catch (IOException e) {
         KsLogger.handleException(e);
         KsLogger.logError(decodeString(37, 47, 8787), decodeString(47, 74, 9357), e);
         result = false;
      } finally {
         IoUtils.closeQuietly(out);
      }

      return result;
   }

   /**
    * The caller keeps ownership of out, yet closing the wrapping buffered stream in finally also
    * closes it.
    */
   private static boolean downloadTo(String url, OutputStream out, DownloadResult downloadResult) {
      HttpURLConnection connection = null;
      BufferedInputStream in = null;
      BufferedOutputStream output = null;

      try {
         connection = (HttpURLConnection) (new URL(url)).openConnection();
         ConnectionConfigurator.configure(connection);
         connection.setRequestProperty(decodeString(74, 89, 3770), decodeString(89, 94, 1267));
         // Ten seconds to connect and up to two minutes per blocking read.
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(120000);
         // Bypasses the HTTP cache so each call fetches from the server.
         connection.setUseCaches(false);
         connection.setDoInput(true);
         connection.setRequestProperty(decodeString(94, 104, 2586), decodeString(104, 114, 76));
         connection.setRequestProperty(decodeString(114, 121, 1014), decodeString(121, 126, 2396));
         connection.setRequestProperty(decodeString(126, 136, 9158), NetworkHeaders.getHeaderValue());
         in = new BufferedInputStream(connection.getInputStream());
         output = new BufferedOutputStream(out);
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }

         output.flush();
      } catch (Exception e) {
         KsLogger.handleException(e);
         KsLogger.logError(decodeString(136, 146, 5483), decodeString(146, 176, 8858), e);
         downloadResult.errorMessage = e.getMessage();
         return false;
      } finally {
         IoUtils.closeQuietly(output);
         IoUtils.closeQuietly(in);
         if(connection != null) {
            connection.disconnect();
         }

      }

      // Reached only after the full body was copied and flushed.
      return true;
   }

   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ key);
      }
      return new String(chars);
   }

   private static short[] encodedChars = {2770, 2813, 2808, 2801, 2780, 2801, 2808, 2788, 2801, 2790, 2945, 2954, 2962, 2955, 2985, 2954, 2948, 2945, 2979, 2956, 2953, 2944, 2998, 2972, 2955, 2950, 3013, 2947, 2956, 2953, 2944, 3013, 2950, 2967, 2948, 2966, 2957, 8725, 8762, 8767, 8758, 8731, 8758, 8767, 8739, 8758, 8737, 9449, 9442, 9466, 9443, 9409, 9442, 9452, 9449, 9419, 9444, 9441, 9448, 9438, 9460, 9443, 9454, 9389, 9451, 9444, 9441, 9448, 9389, 9454, 9471, 9452, 9470, 9445, 3835, 3801, 3801, 3807, 3786, 3790, 3735, 3830, 3803, 3796, 3805, 3791, 3803, 3805, 3807, 1161, 1179, 1246, 1200, 1213, 2649, 2677, 2676, 2676, 2687, 2681, 2670, 2675, 2677, 2676, 39, 41, 41, 60, 97, 45, 32, 37, 58, 41, 949, 926, 919, 900, 901, 915, 898, 2313, 2312, 2330, 2417, 2404, 9107, 9141, 9123, 9140, 9195, 9095, 9121, 9123, 9128, 9138, 5421, 5378, 5383, 5390, 5411, 5390, 5383, 5403, 5390, 5401, 8958, 8949, 8941, 8948, 8950, 8949, 8955, 8958, 8911, 8936, 8950, 8910, 8949, 8905, 8942, 8936, 8959, 8955, 8951, 8890, 8956, 8947, 8950, 8959, 8890, 8953, 8936, 8955, 8937, 8946};

   /**
    * Out-parameter: errorMessage stays null unless a step failed, and then holds that exception's
    * message, which itself may be null.
    */
   public static class DownloadResult {

      public String errorMessage;
   }
}
