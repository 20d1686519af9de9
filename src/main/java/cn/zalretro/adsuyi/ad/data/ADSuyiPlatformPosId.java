package cn.zalretro.adsuyi.ad.data;

/**
 * 广告位下某个平台的广告位及其频次状态
 */
public interface ADSuyiPlatformPosId {

    long getId();

    String getPlatform();

    String getPlatformPosId();

    /**
     * 频次上限，0 表示不限
     */
    int getFrequency();

    boolean isLoopFrequencyType();

    boolean isFrequencyFinished();

    void setFrequencyFinished(boolean finished);

    long getFrequencyFinishTime();

    void setFrequencyFinishTime(long seconds);

    long getFirstShowTime();

    long getIntervalShowTime();

    /** Whether the app lays out this position's ads itself (else the platform renders them). */
    boolean isSelfRender();

    /** The form a platform renders its ads in; 1 unless the config says otherwise. */
    int getRenderType();

    /** The position's name in the config; the admobile templates take it as their style. */
    String getName();
}
