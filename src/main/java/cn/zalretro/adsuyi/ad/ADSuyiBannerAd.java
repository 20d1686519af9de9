package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.a.loader.BannerAdLoader;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;

/**
 * 横幅广告，展示在应用给出的容器里
 */
public class ADSuyiBannerAd extends ADSuyiAd<ADSuyiAdInfoListener<ADSuyiAdInfo>> {

    private final RelativeLayout container;

    public ADSuyiBannerAd(Activity activity, RelativeLayout container) {
        super(activity);
        this.container = container;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    protected AdLoader createLoader(Handler handler) {
        return new BannerAdLoader(this, handler);
    }
}
