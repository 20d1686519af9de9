package cn.zalretro.adsuyi.ad.adapter;

/**
 * 自有平台的适配器入口，SDK 初始化时最先加载
 */
public interface ADSuyiAdmobileAdapterIniter extends ADSuyiAdapterIniter {

    void boot();

    void initLogSdk();

    /**
     * 读取已安装应用列表
     */
    void installListRead();

    /**
     * 后台接口加载；返回是否发起了加载
     */
    boolean apiLoad(String tag);
}
