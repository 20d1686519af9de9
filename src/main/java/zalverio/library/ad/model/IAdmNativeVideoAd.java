package zalverio.library.ad.model;

import android.content.Context;
import android.view.View;

import zalverio.library.ad.listener.VideoAdListener;

/**
 * A video ad: the view that plays it.
 */
public interface IAdmNativeVideoAd extends IAdmNativeAd {

    View getAdView(Context context, boolean autoPlay);

    void registerVideoListener(VideoAdListener listener);
}
