/*
 * Keeps the in-memory registries of the ad download flow: CacheItem entries keyed by ad key,
 * CacheTask records keyed by the string from buildKey, and a list of ids whose start callback has
 * already fired. ActionManager reads the items and finds or creates the records, while CacheTask
 * reads and appends to the shared id list. Nothing here is persisted. clearDownloadFiles
 * separately removes matching files from the app's external downloads folder.
 */
package zalverio.library.cache;

import zalverio.library.config.AdmAdConfig;

import android.os.Environment;
import android.text.TextUtils;

import zalverio.library.ad.AdRequest;
import zalverio.library.cache.model.CacheItem;
import zalverio.library.cache.model.CacheTask;
import zalverio.library.info.LogUtil;
import zalverio.library.nativead.NativeAdImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager {

    private static volatile CacheManager instance;
    private static short[] encoded = {9482, 9541, 9556, 9551, 5029, 4992, 5001, 5003, 4998, 5005, 5000, 4993, 5029, 5012,
            5007, 5051, 2066, 2103, 2110, 2108, 2097, 2106, 2111, 2102, 2066, 2083, 2104, 2060, 6119, 6118, 6127, 6118,
            6135, 6118, 6051, 6117, 6122, 6127, 6118, 6051, 6073, 6051};
    /**
     * Record keys always come from buildKey, so callers must pass the same pair of arguments to
     * getRecord, removeRecord and addRecord.
     */
    private Map<String, CacheTask> records;
    private Map<String, CacheItem> items;
    /**
     * Ids for which CacheTask.start has already called onStart; an id is added only once and is
     * never removed in this class.
     */
    private List<String> keys;

    private CacheManager() {
        records = new HashMap<>();
        items = new HashMap<>();
        keys = new ArrayList<>();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy; CacheTask.start adds to it directly.
     */
    public List<String> getKeys() {
        return keys;
    }

    public String nullToEmpty(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return url;
    }

    /**
     * The first argument is used only when key is empty (see buildKey); ActionManager passes a url
     * here.
     */
    public CacheTask getRecord(String pn, String key) {
        return records.get(buildKey(pn, key));
    }

    public void removeRecord(String pn, String key) {
        records.remove(buildKey(pn, key));
    }

    public CacheTask addRecord(String url, String path,
                               String key, String pn) {
        // Any existing record under the same built key is replaced, so callers look it up first,
        // as handleRequest does.
        String k = buildKey(url, key);
        CacheTask r = new CacheTask(k, key, path, pn);
        records.put(k, r);
        return r;
    }

    /**
     * 创建KEY
     */
    private String buildKey(String pn, String id) {
        String suffix = decode(0, 4, 9508);
        String prefix = decode(4, 16, 5092);
        return TextUtils.isEmpty(id) ? prefix + pn + suffix : prefix + id + suffix;
    }

    /**
     * 获得item
     */
    public CacheItem getItem(String key) {
        return items.get(key);
    }

    /**
     * 添加item
     */
    public void addItem(NativeAdImpl nativeAd, AdRequest request) {
        // A null ad, an empty ad key, or a key that is already stored leaves the map unchanged;
        // the first item stored for a key is kept and never overwritten.
        if (nativeAd == null) {
            return;
        }
        if (TextUtils.isEmpty(nativeAd.getKey())) {
            return;
        }

        if (items.get(nativeAd.getKey()) != null) {
            return;
        }

        CacheItem item = new CacheItem();
        item.setKey(nativeAd.getKey());
        item.setInstallUrls(nativeAd.getInstallUrls());
        item.setRequest(request);
        item.setCloseUrls(nativeAd.getCloseUrls());
        item.setOpenUrls(nativeAd.getOpenUrls());
        item.setDownloadUrls(nativeAd.getDownloadUrls());
        items.put(nativeAd.getKey(), item);
    }

    /**
     * 更新item
     */
    public void updateItem(String path, String key) {
        // The first argument is the item's map key and the second becomes the item's path; an
        // unknown key is ignored.
        CacheItem item = items.get(path);
        if (item != null) {
            item.setPath(key);
        }
    }

    public Map<String, CacheTask> getRecords() {
        return records;
    }

    /**
     *删除下载的文件
     */
    public void clearDownloadFiles() {
        // Works on the app-specific external downloads directory. It returns early when that
        // directory is null, absent, unreadable (listFiles gives null) or empty.
        try {
            File file =
                    AdmAdConfig.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                return;
            }

            if (!file.exists()) {
                return;
            }

            File[] fs = file.listFiles();

            if (fs == null) {
                return;
            }
            if (fs.length <= 0) {
                return;
            }

            for (int i=0; i<fs.length; i++) {
                File f = fs[i];
                String name = f.getName();
                if (name == null) {
                    continue;
                }

                // Only direct children whose names start with the decoded prefix are deleted;
                // subfolders are not searched.
                if (!name.startsWith(decode(16, 28, 2131))) {
                    continue;
                }
                boolean b = f.delete();

                // The boolean from delete is logged for each matching file, and a failed delete
                // does not stop the loop.
                LogUtil.i(decode(28, 42, 6019) + b);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 解码字符串
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
