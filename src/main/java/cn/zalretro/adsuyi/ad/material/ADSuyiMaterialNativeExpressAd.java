package cn.zalretro.adsuyi.ad.material;

import android.view.View;

/**
 * 可上报素材的模板信息流广告：给出展示素材的视图
 */
public interface ADSuyiMaterialNativeExpressAd {

    View getMaterialView();
}
