package zalverio.library.ad.listener;

import zalverio.library.ad.model.IAdmNativeVideoAd;

/**
 * The playback of a video ad's view.
 */
public interface VideoAdListener {

    void onVideStart(IAdmNativeVideoAd video);

    void onVideoFinish(IAdmNativeVideoAd video);

    void onVideoError(IAdmNativeVideoAd video);
}
