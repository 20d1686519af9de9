package cn.zalretro.adsuyi.ad.entity;

/**
 * 广告请求的本地参数：广告尺寸、信息流媒体视图尺寸与视频是否静音播放
 */
public class ADSuyiExtraParams {

    private final ADSuyiAdSize adSize;
    private final ADSuyiAdSize nativeAdMediaViewSize;
    private final boolean nativeAdPlayWithMute;

    private ADSuyiExtraParams(Builder builder) {
        adSize = builder.adSize;
        nativeAdMediaViewSize = builder.nativeAdMediaViewSize;
        nativeAdPlayWithMute = builder.nativeAdPlayWithMute;
    }

    public boolean isNativeAdPlayWithMute() {
        return nativeAdPlayWithMute;
    }

    public ADSuyiAdSize getAdSize() {
        return adSize;
    }

    public ADSuyiAdSize getNativeAdMediaViewSize() {
        return nativeAdMediaViewSize;
    }

    /**
     * 模板信息流广告的样式；应用的参数里没有样式，按各模板的默认
     */
    public ADSuyiAdNativeStyle getNativeStyle() {
        return null;
    }

    public static class Builder {
        private ADSuyiAdSize adSize;
        private ADSuyiAdSize nativeAdMediaViewSize;
        private boolean nativeAdPlayWithMute = true;

        public Builder adSize(ADSuyiAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize nativeAdMediaViewSize) {
            this.nativeAdMediaViewSize = nativeAdMediaViewSize;
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean nativeAdPlayWithMute) {
            this.nativeAdPlayWithMute = nativeAdPlayWithMute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams(this);
        }
    }
}
