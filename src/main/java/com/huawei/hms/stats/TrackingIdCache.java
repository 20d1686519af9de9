/*
 * Keeps one process-wide cache made of text read from an app asset, a key from CryptoProvider, the
 * text encrypted under that key (the signature), and the time they were made. refresh loads
 * everything the first time, while the timestamp is still 0. Once the stored values are more than
 * 12 hours old, refresh renews the key and signature from the cached text without reading the
 * asset again. The getters return whatever refresh last stored, so before a successful refresh
 * they return null or 0.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class TrackingIdCache {
   private static short[] encodedStrings = new short[]{8158, 8159, 8151, 8152, 8151, 8154, 8143, 8130, 8159, 8149, 8133, 8169, 8152, 8156, 8156, 8152, 9266, 9271, 9257, 9225, 9278, 9265, 2668, 2683, 2687, 2682, 2622, 2670, 2667, 2684, 2645, 2683, 2663, 2622, 2683, 2668, 2668, 2673, 2668, 2610, 2666, 2678, 2683, 2622, 2680, 2679, 2674, 2683, 2622, 2679, 2669, 2622, 2685, 2673, 2668, 2668, 2667, 2670, 2666, 2683, 2682, 1897, 1900, 1906, 1874, 1893, 1898, 9596, 9598, 9583, 9531, 9577, 9576, 9594, 9531, 9579, 9582, 9593, 9584, 9598, 9570, 9531, 9592, 9588, 9589, 9597, 9586, 9596, 9531, 9598, 9577, 9577, 9588, 9577};
   private static final String ASSET_FILE_NAME;
   private static final String EMPTY_CONTENT_TAG;
   private static final String EMPTY_CONTENT_MESSAGE;
   private static final String READ_ERROR_MESSAGE;
   private static final String READ_ERROR_TAG;
   private static TrackingIdCache instance;
   /**
    * The single state holder. A timestamp of 0 means nothing has been loaded yet.
    */
   private TrackingIdCache.CacheState state =  new TrackingIdCache.CacheState();

   static {
      ASSET_FILE_NAME = decode(0, 16, 8118);
      // The constants are decoded in a different order from their places in the table. The slices
      // 0–16, 16–22, 22–61, 61–67 and 67–94 cover the table with no gaps.
      EMPTY_CONTENT_TAG = decode(61, 67, 1793);
      EMPTY_CONTENT_MESSAGE = decode(67, 94, 9499);
      READ_ERROR_MESSAGE = decode(22, 61, 2590);
      READ_ERROR_TAG = decode(16, 22, 9306);
      // Created eagerly when the class is initialized, so getInstance never returns null.
      instance = new TrackingIdCache();
   }

   // Decodes a slice of the XOR-encoded string table.
   private static String decode(int start, int end, int xorKey) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedStrings[start + index] ^ xorKey);
      }

      return new String(chars);
   }

   public static TrackingIdCache getInstance() {
      return instance;
   }

   private String readAssetContent() {
      InputStream stream = null;

      String content;
      try {
         // The stream is closed in finally whether the read succeeds or fails. On an IOException
         // the error is logged and null is returned.
         stream = AppContext.getContext().getResources().getAssets().open(ASSET_FILE_NAME);
         content = StatsIoUtils.readAll(stream);
         return content;
      } catch (IOException exception) {
         SdkLogger.error(READ_ERROR_TAG, READ_ERROR_MESSAGE);
      } finally {
         StatsIoUtils.closeQuietly(stream);
      }

      return null;
   }

   public void refresh() {
      long timestamp = this.getTimestamp();
      // The timestamp stays 0 after a failed load, because the early return below leaves the state
      // untouched. The next refresh therefore tries the asset again.
      if(timestamp == 0L) {
         // The time is taken before the asset is read, so the stored timestamp marks the start of
         // the load.
         long now = System.currentTimeMillis();
         String content = this.readAssetContent();
         if(TextUtils.isEmpty(content)) {
            SdkLogger.error(EMPTY_CONTENT_TAG, EMPTY_CONTENT_MESSAGE);
            return;
         }

         String key = CryptoProvider.getInstance().getKey(CryptoProvider.CipherMode.KEY);
         // All four fields are set only after both crypto calls, so an exception from either one
         // leaves the previous state as it was.
         String signature = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.CIPHER).encryptText(content, key);
         this.state.setContent(content);
         this.state.setTimestamp(now);
         this.state.setKey(key);
         this.state.setSignature(signature);
      } else {
         long now = System.currentTimeMillis();
         // Key and signature are renewed once they are older than 12 hours.
         if(now - timestamp > 43200000L) {
            String content = this.state.content;
            String key = CryptoProvider.getInstance().getKey(CryptoProvider.CipherMode.KEY);
            String signature = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.CIPHER).encryptText(content, key);
            this.state.setTimestamp(now);
            this.state.setKey(key);
            this.state.setSignature(signature);
         }
      }

   }

   public String getKey() {
      return this.state.key;
   }

   public String getSignature() {
      return this.state.signature;
   }

   public long getTimestamp() {
      return this.state.timestamp;
   }

   /**
    * The fields are package-private and are read directly by refresh and the getters. Each setter
    * writes to the outer class's current state object, not to this instance by name.
    */
   class CacheState {
      long timestamp = 0L;
      String content;
      String key;
      String signature;

      CacheState() {
      }

      void setContent(String content) {
         TrackingIdCache.this.state.content = content;
      }

      void setKey(String key) {
         TrackingIdCache.this.state.key = key;
      }

      void setSignature(String signature) {
         TrackingIdCache.this.state.signature = signature;
      }

      void setTimestamp(long timestamp) {
         TrackingIdCache.this.state.timestamp = timestamp;
      }
   }
}
