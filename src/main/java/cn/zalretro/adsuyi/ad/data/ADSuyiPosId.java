package cn.zalretro.adsuyi.ad.data;

import java.util.List;

/**
 * 配置中的一个广告位，按顺序列出可请求的平台广告位
 */
public interface ADSuyiPosId {

    String getPosId();

    long getGroupId();

    List<ADSuyiPlatformPosId> getPlatformPosIdList();

    /**
     * 是否循环限频：达到频次后按完成时间排到后面，而不是跳过
     */
    boolean isLoopFrequencyType();

    /**
     * 是否有平台广告位需要限频
     */
    boolean needFrequency();
}
