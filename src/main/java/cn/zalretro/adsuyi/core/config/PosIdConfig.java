package cn.zalretro.adsuyi.core.config;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.core.model.ExtendedPosId;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置中解析出的广告位
 */
public class PosIdConfig implements ExtendedPosId {

    private final long groupId;
    private final long effectiveDuration;
    private final String posId;
    private final int loadMode;
    private final int weight;
    private final String name;
    private final boolean forceReload;
    private final int priority;
    private final int bidType;
    private boolean existDefaultPriceInfo;
    private List<ADSuyiPlatformPosId> platformPosIds = new ArrayList<>();

    public PosIdConfig(long groupId, long effectiveDuration, String posId, int loadMode, int weight, String name,
                       boolean forceReload, int priority, int bidType) {
        this.groupId = groupId;
        this.effectiveDuration = effectiveDuration;
        this.posId = posId;
        this.loadMode = loadMode;
        this.weight = weight;
        this.name = name;
        this.forceReload = forceReload;
        this.priority = priority;
        this.bidType = bidType;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public List<ADSuyiPlatformPosId> getPlatformPosIdList() {
        return platformPosIds;
    }

    public void setPlatformPosIds(List<ADSuyiPlatformPosId> platformPosIds) {
        this.platformPosIds = platformPosIds;
    }

    public void setExistDefaultPriceInfo(boolean existDefaultPriceInfo) {
        this.existDefaultPriceInfo = existDefaultPriceInfo;
    }

    /**
     * 循环限频取决于第一个平台广告位的限频方式
     */
    @Override
    public boolean isLoopFrequencyType() {
        return !platformPosIds.isEmpty() && platformPosIds.get(0).isLoopFrequencyType();
    }

    @Override
    public boolean needFrequency() {
        for (ADSuyiPlatformPosId platformPosId : platformPosIds) {
            if (platformPosId.getFrequency() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLoadMode() {
        return loadMode;
    }

    @Override
    public int getBidType() {
        return bidType;
    }
}
