package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;

import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.a.loader.ContentAllianceAdLoader;
import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;

/**
 * 内容联盟广告：加载平台的内容入口
 */
public class ADSuyiContentAllianceAd extends ADSuyiAd<ADSuyiContentAllianceAdListener> {

    public ADSuyiContentAllianceAd(Activity activity) {
        super(activity);
    }

    @Override
    public String getAdType() {
        return "contentAlliance";
    }

    @Override
    protected AdLoader createLoader(Handler handler) {
        return new ContentAllianceAdLoader(this, handler);
    }
}
