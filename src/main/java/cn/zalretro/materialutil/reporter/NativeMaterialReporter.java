package cn.zalretro.materialutil.reporter;

import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.materialutil.builder.nativead.NativeMaterialBuilder;
import cn.zalretro.materialutil.listener.MaterialCallback;

public class NativeMaterialReporter implements MaterialReporter {
    private static short[] encoded = {1266, 1257, 1267, 1266, 1263, 1255, 1257, 4925, 4926, 4910};
    private View adView;

    public NativeMaterialReporter(View adView) {
        this.adView = adView;
    }

    @Override
    public void reportMaterial(ADSuyiAd ad, String adPosition, final MaterialCallback callback) {
        if (adView == null) {
            callback.onMaterialResult(null);
            return;
        }
        if (!(ad instanceof ADSuyiNativeAd)) {
            callback.onMaterialResult(null);
            return;
        }
        if (!decode(0, 7, 1158).equals(adPosition) && !decode(7, 10, 4954).equals(adPosition)) {
            callback.onMaterialResult(null);
            return;
        }
        callback.onMaterialResult(new NativeMaterialBuilder().build(adView));
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
