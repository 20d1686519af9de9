package cn.zalretro.adsuyi.a.report;

/**
 * 广告核心管理层
 */
public interface AdCoreManager {
}
