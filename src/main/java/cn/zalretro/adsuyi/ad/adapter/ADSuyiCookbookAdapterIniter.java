package cn.zalretro.adsuyi.ad.adapter;

/**
 * 菜谱插件入口
 */
public interface ADSuyiCookbookAdapterIniter extends ADSuyiAdapterIniter {
}
