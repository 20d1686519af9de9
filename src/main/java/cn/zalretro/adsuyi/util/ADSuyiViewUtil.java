package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告视图的放置
 */
public class ADSuyiViewUtil {

    /**
     * 把广告视图放进容器：先从原父视图移出；已在该容器里时不动
     */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (container == null || adView == null || adView.getParent() == container) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    /**
     * 清掉容器与视图上次绑定的点击与触摸监听
     */
    public static void releaseClickTouchListener(ViewGroup container, View... views) {
        if (container != null) {
            container.setOnClickListener(null);
            container.setOnTouchListener(null);
        }
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(null);
                    view.setOnTouchListener(null);
                }
            }
        }
    }
}
