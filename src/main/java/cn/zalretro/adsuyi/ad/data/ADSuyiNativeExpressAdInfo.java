package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * 模板信息流广告：广告视图由平台生成
 */
public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {

    View getNativeExpressAdView(ViewGroup adContainer);

    /**
     * 广告视图加入 adContainer 后渲染
     */
    void render(ViewGroup adContainer);
}
