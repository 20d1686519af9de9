package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.a.loader.AdLoader;
import cn.zalretro.adsuyi.a.loader.NativeAdLoader;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

/**
 * 信息流广告，一次可加载多条
 */
public class ADSuyiNativeAd extends ADSuyiAd<ADSuyiNativeAdListener> {

    private ADSuyiExtraParams localExtraParams;

    public ADSuyiNativeAd(Activity activity) {
        super(activity);
    }

    public ADSuyiNativeAd(Fragment fragment) {
        super(fragment.getActivity());
    }

    public void setLocalExtraParams(ADSuyiExtraParams localExtraParams) {
        this.localExtraParams = localExtraParams;
    }

    public ADSuyiExtraParams getLocalExtraParams() {
        return localExtraParams;
    }

    /** Whether native video ads play muted; they do unless the app's params say otherwise. */
    public boolean isMute() {
        return localExtraParams == null || localExtraParams.isNativeAdPlayWithMute();
    }

    @Override
    public String getAdType() {
        return "native";
    }

    @Override
    protected AdLoader createLoader(Handler handler) {
        return new NativeAdLoader(this, handler);
    }
}
