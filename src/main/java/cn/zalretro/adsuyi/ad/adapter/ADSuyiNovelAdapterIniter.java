package cn.zalretro.adsuyi.ad.adapter;

import androidx.fragment.app.Fragment;

/**
 * 小说插件入口
 */
public interface ADSuyiNovelAdapterIniter extends ADSuyiAdapterIniter {

    boolean openNovelActivity();

    Fragment getNovelFragment();
}
