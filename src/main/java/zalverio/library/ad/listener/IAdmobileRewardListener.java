package zalverio.library.ad.listener;

/**
 * What the reward video screen reports.
 */
public interface IAdmobileRewardListener {

    void onAdExposure();

    void onAdClick();

    void onAdClose();

    void onAdReward();

    void onVideoSkip();

    void onVideoCompleted();

    void onVideoError();
}
