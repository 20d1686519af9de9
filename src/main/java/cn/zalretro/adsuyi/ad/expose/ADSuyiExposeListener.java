package cn.zalretro.adsuyi.ad.expose;

/**
 * 广告视图达到曝光条件
 */
public interface ADSuyiExposeListener {

    void onExpose();
}
