package cn.zalretro.adsuyi.ad.data;

/**
 * 一个已返回的广告对象
 */
public interface ADSuyiAdInfo {

    String getPlatform();

    /**
     * 平台角标图片资源
     */
    int getPlatformIcon();

    void release();

    boolean isReleased();
}
