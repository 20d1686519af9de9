/*
 * Lazily created singleton that owns one DiskLruCache and maps URLs to entries by hashing them
 * with DiskCacheUtils.hashKey. init must run first; other calls check for an open cache, then log
 * and return false or null when there is none. Downloads are handed to CacheDownloader, and
 * success is confirmed by checking that the entry's value file is on disk. clearCache deletes
 * everything and allows a fresh init.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.kwad.sdk.core.log.KsLogger;

import java.io.File;
import java.io.IOException;

public class CacheManager {

   private static CacheManager instance;
   private Context context;
   private DiskLruCache cache;

   private CacheManager() {
   }

   public static CacheManager getInstance() {
      if(instance == null) {
         synchronized(CacheManager.class) {
            if(instance == null) {
               instance = new CacheManager();
            }
         }
      }

      return instance;
   }

   private boolean isUninitialized() {
      if(this.cache == null) {
         KsLogger.error(decodeString(0, 9, 2432), decodeString(9, 47, 6722));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Only the first call while no cache is open takes effect; later configs are ignored until
    * clearCache. maxSize is in megabytes, so 100 opens a 104857600-byte cache, and the 1 is the
    * app version stored in the journal. If open fails the cache stays null and later calls report
    * uninitialized.
    */
   public void init(CacheConfig config) {
      if(this.cache == null) {
         try {
            this.context = config.context;
            if(!config.directory.exists()) {
               config.directory.mkdirs();
            }

            this.cache = DiskLruCache.open(config.directory, config.valueCount, 1, config.maxSize * 1024L * 1024L);
         } catch (IOException e) {
            KsLogger.handleException(e);
         }

      }
   }

   public void prefetch(String url) {
      if(!this.isUninitialized() && !TextUtils.isEmpty(url)) {
         CacheDownloader.cacheInBackground(this.cache, url, DiskCacheUtils.hashKey(url));
      }

   }

   /**
    * A committed write is double-checked against the file system through the value-0 path, so true
    * means the file exists now.
    */
   public boolean cacheUrl(String url, CacheDownloader.DownloadResult downloadResult) {
      if(!this.isUninitialized() && !TextUtils.isEmpty(url)) {
         boolean written = CacheDownloader.writeToCache(this.cache, url, DiskCacheUtils.hashKey(url), downloadResult);
         if(written) {
            File file = this.getCacheFile(url);
            return file != null && file.exists();
         }
      }

      return false;
   }

   /**
    * The body comes from url but is stored under the hash of key, and the file check uses key too,
    * so several URLs can share one entry and later reads must pass key.
    */
   public boolean cacheUrlWithKey(String url, String key, CacheDownloader.DownloadResult downloadResult) {
      if(!this.isUninitialized() && !TextUtils.isEmpty(url) && CacheDownloader.writeToCache(this.cache, url, DiskCacheUtils.hashKey(key), downloadResult)) {
         File file = this.getCacheFile(key);
         return file != null && file.exists();
      } else {
         return false;
      }
   }

   /**
    * Reads cache without the init check, so it must only be called after a successful init.
    */
   public File getCacheDir() {
      return this.cache.getDirectory();
   }

   /**
    * Builds the path only and does not check whether the file exists. Returns null when
    * uninitialized or when url is empty. The disk cache keeps value 0 of a key in the file key.0.
    */
   public File getCacheFile(String url) {
      return !this.isUninitialized() && !TextUtils.isEmpty(url)?new File(this.getCacheDir(), DiskCacheUtils.hashKey(url) + ".0"):null;
   }

   public void clearCache() {
      if(this.cache == null) {
         return;
      }

      try {
         // DiskLruCache.delete() empties the cache and closes it; the next init opens it again.
         this.cache.delete();
         this.cache = null;
      } catch (IOException e) {
         KsLogger.handleException(e);
      }

   }

   /**
    * The key check runs before the init check; false means no cache, an entry that is missing or
    * being edited, or an IOException.
    */
   public boolean removeCache(String url) {
      try {
         DiskCacheUtils.validateKey(url, decodeString(47, 76, 6061));
         if(this.isUninitialized()) {
            return false;
         }

         return this.cache.remove(DiskCacheUtils.hashKey(url));
      } catch (IOException e) {
         KsLogger.handleException(e);
         return false;
      }
   }

   private static String decodeString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ key);
      }
      return new String(chars);
   }

   private static short[] encodedChars = {2500, 2537, 2547, 2539, 2499, 2529, 2531, 2536, 2533, 6694, 6699, 6705, 6697, 6670, 6704, 6711, 6657, 6691, 6689, 6698, 6695, 6754, 6705, 6698, 6701, 6711, 6702, 6694, 6754, 6688, 6695, 6754, 6699, 6700, 6699, 6710, 6754, 6688, 6695, 6692, 6701, 6704, 6695, 6754, 6711, 6705, 6695, 6094, 6092, 6094, 6085, 6088, 6118, 6088, 6100, 6029, 6084, 6110, 6029, 6083, 6082, 6105, 6029, 6092, 6081, 6081, 6082, 6106, 6088, 6089, 6029, 6088, 6080, 6109, 6105, 6100};
}
