package zalverio.library.nativead;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import zalverio.library.activity.AdmobileRewardVodActivity;
import zalverio.library.ad.listener.IAdmobileRewardListener;
import zalverio.library.ad.model.IAdmNativeRewardAd;
import zalverio.library.sdk.AdActionManager;

/**
 * A reward video ad: a video ad shown on its own screen, which reports to the registered reward
 * listener.
 */
public class ExtendedAdConfig extends SimpleAdConfig implements IAdmNativeRewardAd {

    private int slide;
    private int btnStyle;
    private IAdmobileRewardListener rewardListener;

    public ExtendedAdConfig(String imageUrl, String adId, List<String> clickUrls, List<String> exposureUrls, String key,
                            String packageName, List<String> closeUrls, List<String> openUrls, List<String> installUrls,
                            List<String> downloadUrls, String appName, List<String> imageList, List<String> videoUrls,
                            boolean supportExpand, String ecpm, String creativeId, int creativeMd5) {
        super(imageUrl, adId, clickUrls, exposureUrls, key, packageName, closeUrls, openUrls, installUrls, downloadUrls,
                appName, imageList, videoUrls, supportExpand, ecpm, creativeId, creativeMd5);
    }

    /** The template ids, tags and the complete and mute trackers of the answer; used by nothing here. */
    public void setExtraInfo(String creativeTemplateId, List<String> creativeSourceTemplateId, List<String> templateId,
                             List<String> creativeTags, List<String> videoComplete, List<String> videoMute) {
    }

    /** Whether the request was a full-screen one; the screen is the same. */
    public void setSplash(boolean splash) {
    }

    /** The answer's ad style; used by nothing here. */
    public void setAdStyle(int adStyle) {
    }

    /** 1 when the reward video is shown in landscape (the request's reward direction). */
    public void setSlide(int slide) {
        this.slide = slide;
    }

    public int getSlide() {
        return slide;
    }

    /** The seconds after which the reward video may be skipped (the request's skip time). */
    public void setBtnStyle(int btnStyle) {
        this.btnStyle = btnStyle;
    }

    public int getBtnStyle() {
        return btnStyle;
    }

    @Override
    public void registerRewardListener(IAdmobileRewardListener listener) {
        this.rewardListener = listener;
    }

    public IAdmobileRewardListener getRewardListener() {
        return rewardListener;
    }

    /** Opens the reward video screen on this ad, found there by its key. */
    @Override
    public void startRewardVod(Activity activity) {
        if (activity == null) {
            return;
        }
        AdActionManager.getInstance().registerAd(this);
        activity.startActivity(new Intent(activity, AdmobileRewardVodActivity.class)
                .putExtra(AdmobileRewardVodActivity.EXTRA_AD_KEY, getKey()));
    }
}
