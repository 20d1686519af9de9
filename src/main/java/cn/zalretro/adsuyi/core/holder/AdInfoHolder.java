package cn.zalretro.adsuyi.core.holder;

import cn.zalretro.adsuyi.a.loader.AdExposureState;

/**
 * 可跳过广告的状态：另记是否已跳过
 */
public class AdInfoHolder extends AdExposureState {

    private boolean skipped;

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
