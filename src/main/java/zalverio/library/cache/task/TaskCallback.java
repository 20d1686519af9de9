package zalverio.library.cache.task;

import java.util.List;

import zalverio.library.ad.AdRequest;
import zalverio.library.cache.CacheManager;
import zalverio.library.cache.model.CacheItem;
import zalverio.library.info.MacroReplacer;
import zalverio.library.sdk.AdReporter;

/**
 * Reports the steps of an ad's app download to the ad's trackers (the ones its click kept under its
 * key), with the click's points in their macros: the download started and finished, the app installed and
 * opened.
 */
public class TaskCallback {

    private final String key;

    public TaskCallback(String key) {
        this.key = key;
    }

    public void onStart() {
        CacheItem item = CacheManager.getInstance().getItem(key);
        report(item, item == null ? null : item.getDownloadUrls());
    }

    public void onDownloaded() {
        CacheItem item = CacheManager.getInstance().getItem(key);
        report(item, item == null ? null : item.getCloseUrls());
    }

    public void onComplete() {
        CacheItem item = CacheManager.getInstance().getItem(key);
        report(item, item == null ? null : item.getInstallUrls());
    }

    public void onOpened() {
        CacheItem item = CacheManager.getInstance().getItem(key);
        report(item, item == null ? null : item.getOpenUrls());
    }

    /** A cancelled download has no tracker of its own. */
    public void onCancel() {
    }

    private void report(CacheItem item, List<String> urls) {
        if (urls == null || AdReporter.getInstance().getDefaultHttp() == null) {
            return;
        }
        AdRequest r = item.getRequest();
        for (String url : urls) {
            if (url != null && r != null) {
                url = MacroReplacer.replaceMacros(url, r.downX, r.downY, r.upX, r.upY, r.rawDownX, r.rawDownY, r.rawUpX, r.rawUpY);
            }
            if (url != null) {
                AdReporter.getInstance().getDefaultHttp().report(url, null, null);
            }
        }
    }
}
