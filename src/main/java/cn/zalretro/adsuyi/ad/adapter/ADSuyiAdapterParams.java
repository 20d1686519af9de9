package cn.zalretro.adsuyi.ad.adapter;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

/**
 * 交给平台加载器的一次请求参数
 */
public class ADSuyiAdapterParams {

    private final ADSuyiPlatformPosId platformPosId;
    private final ADSuyiPlatform platform;
    private final boolean bid;
    private final int count;
    private final String posId;

    public ADSuyiAdapterParams(ADSuyiPlatformPosId platformPosId, ADSuyiPlatform platform, boolean bid, int count,
                               String posId) {
        this.platformPosId = platformPosId;
        this.platform = platform;
        this.bid = bid;
        this.count = count;
        this.posId = posId;
    }

    public ADSuyiPlatformPosId getPlatformPosId() {
        return platformPosId;
    }

    public ADSuyiPlatform getPlatform() {
        return platform;
    }

    /** How many ads to load. */
    public int getCount() {
        return count;
    }

    public String getPosId() {
        return posId;
    }
}
