package cn.zalretro.adsuyi.core.listener;

/**
 * SDK 初始化结束（已应用配置，或配置请求最终失败）时回调
 */
public interface AdInitListener {

    void onInitFinished();
}
