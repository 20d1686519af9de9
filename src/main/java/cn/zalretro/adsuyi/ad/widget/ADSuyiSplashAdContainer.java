package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 开屏广告的容器：放进应用给出的开屏视图里，平台在其中展示广告
 */
public class ADSuyiSplashAdContainer extends FrameLayout {

    public ADSuyiSplashAdContainer(Context context) {
        super(context);
    }
}
