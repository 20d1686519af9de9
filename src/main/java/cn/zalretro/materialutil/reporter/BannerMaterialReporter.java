package cn.zalretro.materialutil.reporter;

import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.materialutil.builder.banner.BannerMaterialBuilder;
import cn.zalretro.materialutil.listener.MaterialCallback;

public class BannerMaterialReporter implements MaterialReporter {
    private static short[] encoded = {6215, 6236, 6214, 6215, 6234, 6226, 6236, 613, 614, 630};

    @Override
    public void reportMaterial(ADSuyiAd ad, String adPosition, final MaterialCallback callback) {
        if (!(ad instanceof ADSuyiBannerAd)) {
            callback.onMaterialResult(null);
            return;
        }
        if (!decode(0, 7, 6195).equals(adPosition) && !decode(7, 10, 514).equals(adPosition)) {
            callback.onMaterialResult(null);
            return;
        }
        RelativeLayout adView = ((ADSuyiBannerAd) ad).getContainer();
        callback.onMaterialResult(new BannerMaterialBuilder().build(adView));
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
