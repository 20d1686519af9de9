package cn.zalretro.adsuyi.ad.scene;

/**
 * 带场景 id 的广告；其事件上报带上场景 id
 */
public interface ADSuyiSceneAd {

    String getSceneId();
}
