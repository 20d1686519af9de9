package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自渲染信息流广告：由应用用素材自行布局
 */
public interface ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {

    String getTitle();

    String getDesc();

    String getCtaText();

    int getActionType();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrlList();

    boolean hasMediaView();

    /**
     * 视频广告的播放视图，放进 parent 中展示
     */
    View getMediaView(ViewGroup parent);

    /**
     * 注册广告容器与可点击的视图
     */
    void registerViewForInteraction(ViewGroup container, View... clickViews);
}
