package cn.zalretro.adsuyi.ad.data;

/**
 * 竖版视频（Draw）广告对象
 */
public interface ADSuyiDrawVodAdInfo extends ADSuyiAdInfo {
}
