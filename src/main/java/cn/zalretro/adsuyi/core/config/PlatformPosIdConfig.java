package cn.zalretro.adsuyi.core.config;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

/**
 * 配置中解析出的平台广告位及其频次状态
 */
public class PlatformPosIdConfig implements ADSuyiPlatformPosId {

    private final long id;
    private final String platform;
    private final String platformPosId;
    private final int frequency;
    private final int priority;
    private final String name;
    private final int renderType;
    private final String pullUrl;
    private final String callbackUrl;
    private final int sleepTime;
    private final boolean selfRender;
    private final int frequencyMode;
    private boolean frequencyFinished;
    private long frequencyFinishTime;
    private long firstShowTime;
    private long intervalShowTime;

    public PlatformPosIdConfig(long id, String platform, String platformPosId, int frequency, int priority, String name,
                               int renderType, String pullUrl, String callbackUrl, int sleepTime, boolean selfRender,
                               int frequencyMode) {
        this.id = id;
        this.platform = platform;
        this.platformPosId = platformPosId;
        this.frequency = frequency;
        this.priority = priority;
        this.name = name;
        this.renderType = renderType;
        this.pullUrl = pullUrl;
        this.callbackUrl = callbackUrl;
        this.sleepTime = sleepTime;
        this.selfRender = selfRender;
        this.frequencyMode = frequencyMode;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getPlatformPosId() {
        return platformPosId;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    /**
     * 限频方式为 1 时循环限频
     */
    @Override
    public boolean isLoopFrequencyType() {
        return frequencyMode == 1;
    }

    @Override
    public boolean isFrequencyFinished() {
        return frequencyFinished;
    }

    @Override
    public void setFrequencyFinished(boolean frequencyFinished) {
        this.frequencyFinished = frequencyFinished;
    }

    @Override
    public long getFrequencyFinishTime() {
        return frequencyFinishTime;
    }

    @Override
    public void setFrequencyFinishTime(long frequencyFinishTime) {
        this.frequencyFinishTime = frequencyFinishTime;
    }

    @Override
    public long getFirstShowTime() {
        return firstShowTime;
    }

    @Override
    public long getIntervalShowTime() {
        return intervalShowTime;
    }

    @Override
    public boolean isSelfRender() {
        return selfRender;
    }

    @Override
    public int getRenderType() {
        return renderType;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setPrimaryExtra(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setSecondaryExtra(long intervalShowTime) {
        this.intervalShowTime = intervalShowTime;
    }
}
