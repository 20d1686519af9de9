package cn.zalretro.materialutil.builder.nativead;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import cn.zalretro.materialutil.model.Material;
import cn.zalretro.materialutil.util.HexDigest;
import cn.zalretro.materialutil.util.ImageHash;

import java.io.ByteArrayOutputStream;

/**
 * 把展示中的广告视图画成图片，作为素材
 */
public class NativeMaterialBuilder {

    /**
     * 视图尚未布局（宽或高为 0）时为 null
     */
    public Material build(View adView) {
        if (adView == null || adView.getWidth() <= 0 || adView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(adView.getWidth(), adView.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            adView.draw(new Canvas(bitmap));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            byte[] bytes = png.toByteArray();
            return new Material(HexDigest.digestHex(bytes), ImageHash.computeHash(bitmap),
                    Base64.encodeToString(bytes, Base64.NO_WRAP));
        } finally {
            bitmap.recycle();
        }
    }
}
