package zalverio.library.ad;

import zalverio.library.ad.listener.AdLoadListener;

/**
 * The library's ad client: the size and reward video settings of the next requests, and the requests.
 */
public interface IAdmobileAdClient {

    void setAdSize(int width, int height);

    void setRewardVodDirection(boolean rewardDirection);

    void setRewardVodSkipTime(int skipTime);

    void loadAd(boolean isDomainA, String type, AdLoadListener listener);

    void loadAd(boolean isDomainA, boolean initDomain, String type, String dpin, String dlink, AdLoadListener listener);

    void release();
}
