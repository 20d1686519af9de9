package cn.zalretro.adsuyi.ad.listener;

import java.util.List;

/**
 * 返回广告对象列表的广告回调
 */
public interface ADSuyiAdInfoListListener<T> extends ADSuyiAdListener<T> {

    void onAdReceive(List<T> adInfoList);
}
