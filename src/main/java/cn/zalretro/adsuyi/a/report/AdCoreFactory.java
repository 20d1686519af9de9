package cn.zalretro.adsuyi.a.report;

/**
 * 广告核心管理层的默认实现，SDK 初始化时创建
 */
public class AdCoreFactory implements AdCoreManager {
}
