package zalverio.library.cache.model;

import java.util.List;

import zalverio.library.ad.AdRequest;

/**
 * What an ad's app download reports, kept under the ad's key from its click: the tracker lists of the
 * download's steps and the points of the click that filled their macros.
 */
public class CacheItem {

    private String key;
    private List<String> installUrls;
    private List<String> closeUrls;
    private List<String> openUrls;
    private List<String> downloadUrls;
    private AdRequest request;
    private String path;

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getInstallUrls() {
        return installUrls;
    }

    public void setInstallUrls(List<String> installUrls) {
        this.installUrls = installUrls;
    }

    public List<String> getCloseUrls() {
        return closeUrls;
    }

    public void setCloseUrls(List<String> closeUrls) {
        this.closeUrls = closeUrls;
    }

    public List<String> getOpenUrls() {
        return openUrls;
    }

    public void setOpenUrls(List<String> openUrls) {
        this.openUrls = openUrls;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
