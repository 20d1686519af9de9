package cn.zalretro.materialutil.bitmap;

import android.graphics.Bitmap;

/**
 * 一张位图及是否归自己所有；释放时只回收自己创建的位图
 */
public class BitmapWrapper {

    private final Bitmap bitmap;
    private final boolean owned;

    public BitmapWrapper(Bitmap bitmap, boolean owned) {
        this.bitmap = bitmap;
        this.owned = owned;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        if (owned && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
