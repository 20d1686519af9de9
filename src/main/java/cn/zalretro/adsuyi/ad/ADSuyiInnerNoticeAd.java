package cn.zalretro.adsuyi.ad;

import android.content.Context;
import android.os.Handler;

import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.a.loader.InnerNoticeAdLoader;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;

/**
 * 应用内通知广告：加载后在前台 Activity 之上弹出
 */
public class ADSuyiInnerNoticeAd extends ADSuyiAd<ADSuyiInnerNoticeAdListener> {

    public ADSuyiInnerNoticeAd(Context context) {
        super(context);
    }

    @Override
    public String getAdType() {
        return "innerNotice";
    }

    @Override
    protected AdLoader createLoader(Handler handler) {
        return new InnerNoticeAdLoader(this, handler);
    }
}
