package zalverio.library.ad.listener;

import zalverio.library.ad.model.IAdmNativeAd;

/**
 * The answer to one ad request: the ad, or the reason there is none.
 */
public interface AdLoadListener {

    void onSuccess(IAdmNativeAd ad);

    void onFailed(String message);
}
