package zalverio.library.nativead;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.business.tracking.NativeAdTracker;

/**
 * An ad as the ad server answered it (see AdConfigParser): its material, the URL a click opens, the
 * tracker lists of each event, and the tracker that reports its touches, exposure and clicks.
 */
public class NativeAdImpl implements IAdmNativeAd {

    private final String imageUrl;
    private final String adId;
    private final List<String> clickUrls;
    private final List<String> exposureUrls;
    private final String key;
    private final String packageName;
    private final List<String> closeUrls;
    private final List<String> openUrls;
    private final List<String> installUrls;
    private final List<String> downloadUrls;
    private final String appName;
    private final List<String> imageList;
    private final List<String> videoUrls;
    private List<String> trackers;
    private int loadTime;
    private int noticeStyle;
    private String noticeMarkImage;
    private String noticeMarkDarkImage;
    private boolean videoFlag;
    private boolean exposed;
    private boolean clicked;
    private NativeAdTracker tracker = new NativeAdTracker();

    /**
     * {@code adId} is the URL a click opens (a web page, or another app's deep link); {@code videoUrls}
     * are the monitor URLs reported once a deep link opened. The expand flag, price, creative id and
     * creative digest are read from the answer but used by nothing here.
     */
    public NativeAdImpl(String imageUrl, String adId, List<String> clickUrls, List<String> exposureUrls, String key,
                        String packageName, List<String> closeUrls, List<String> openUrls, List<String> installUrls,
                        List<String> downloadUrls, String appName, List<String> imageList, List<String> videoUrls,
                        boolean supportExpand, String ecpm, String creativeId, int creativeMd5) {
        this.imageUrl = imageUrl;
        this.adId = adId;
        this.clickUrls = clickUrls;
        this.exposureUrls = exposureUrls;
        this.key = key;
        this.packageName = packageName;
        this.closeUrls = closeUrls;
        this.openUrls = openUrls;
        this.installUrls = installUrls;
        this.downloadUrls = downloadUrls;
        this.appName = appName;
        this.imageList = imageList;
        this.videoUrls = videoUrls;
    }

    @Override
    public void readyTouch(View view) {
        if (tracker != null) {
            tracker.bindTouchListener(view);
        }
    }

    @Override
    public void adExposure(View view) {
        if (tracker != null) {
            tracker.bindAd(view, this);
        }
    }

    @Override
    public void adClick(View view) {
        if (tracker != null) {
            tracker.bindAdAndReport(view, this);
        }
    }

    @Override
    public void adClick(View view, boolean isCompleted) {
        if (tracker != null) {
            tracker.bindAdTracked(view, this, isCompleted);
        }
    }

    @Override
    public void destroy() {
        tracker = null;
    }

    /** The ad names no title of its own: the advertised app's name stands as one. */
    @Override
    public String getTitle() {
        return appName;
    }

    /** The answer carries no text beside the name. */
    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /** The answer carries no icon; callers fall back to the image. */
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        return imageList;
    }

    @Override
    public boolean isVideo() {
        return videoFlag;
    }

    @Override
    public int getNoticeStyle() {
        return noticeStyle;
    }

    @Override
    public String getNoticeMarkImage() {
        return noticeMarkImage;
    }

    @Override
    public String getNoticeMarkDarkImage() {
        return noticeMarkDarkImage;
    }

    public String getKey() {
        return key;
    }

    public String getAdId() {
        return adId;
    }

    public String getBrandName() {
        return appName;
    }

    /** The package of the advertised app. */
    public String getSource() {
        return packageName;
    }

    /** Whether the ad carries its mark image. */
    public boolean getHasLogo() {
        return !TextUtils.isEmpty(noticeMarkImage);
    }

    /** A click URL of another scheme than the web's opens an app. */
    public boolean isDeepLink() {
        String scheme = TextUtils.isEmpty(adId) ? null : Uri.parse(adId).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    public boolean isEmptyList(List<String> list) {
        return list == null || list.isEmpty();
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getExposureUrls() {
        return exposureUrls;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public List<String> getCloseUrls() {
        return closeUrls;
    }

    public List<String> getOpenUrls() {
        return openUrls;
    }

    public List<String> getInstallUrls() {
        return installUrls;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public List<String> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<String> trackers) {
        this.trackers = trackers;
    }

    public int getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(int loadTime) {
        this.loadTime = loadTime;
    }

    public void setNoticeStyle(int noticeStyle) {
        this.noticeStyle = noticeStyle;
    }

    public void setNoticeMarkImage(String noticeMarkImage) {
        this.noticeMarkImage = noticeMarkImage;
    }

    public void setNoticeMarkDarkImage(String noticeMarkDarkImage) {
        this.noticeMarkDarkImage = noticeMarkDarkImage;
    }

    public void setVideoFlag(boolean videoFlag) {
        this.videoFlag = videoFlag;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
