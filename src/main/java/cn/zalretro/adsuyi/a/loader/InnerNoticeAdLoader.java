package cn.zalretro.adsuyi.a.loader;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiInnerNoticeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.core.holder.AdInfoHolder;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/**
 * 应用内通知广告的加载
 */
public class InnerNoticeAdLoader extends AdInfoSkipLoader<AdInfoHolder, ADSuyiInnerNoticeAdInfo,
        ADSuyiInnerNoticeAdListener, ADSuyiInnerNoticeAd> implements ADSuyiInnerNoticeAdListener {

    public InnerNoticeAdLoader(ADSuyiInnerNoticeAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdReady(ADSuyiInnerNoticeAdInfo adInfo) {
        if (ADSuyiAdUtil.canCallBack(getAd())) {
            getListener().onAdReady(adInfo);
        }
    }

    @Override
    protected AdInfoHolder createState() {
        return new AdInfoHolder();
    }
}
