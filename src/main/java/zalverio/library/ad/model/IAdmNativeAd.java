package zalverio.library.ad.model;

import android.view.View;

import java.util.List;

/**
 * An ad the library loaded: its material, and the calls that track its touches, exposure and clicks.
 */
public interface IAdmNativeAd {

    String getTitle();

    String getContent();

    String getImageUrl();

    String getIconUrl();

    List<String> getImageList();

    boolean isVideo();

    int getNoticeStyle();

    String getNoticeMarkImage();

    String getNoticeMarkDarkImage();

    void readyTouch(View view);

    void adExposure(View view);

    void adClick(View view);

    void adClick(View view, boolean isCompleted);

    void destroy();
}
