package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to its view's size with rounded corners (radius, inset by margin), and draws a
 * border of borderWidth in borderColor along them. corners is a set of bits of the corners that are
 * rounded: 1 top left, 2 top right, 4 bottom right, 8 bottom left (15 all of them).
 */
public class RoundBorderTransformation extends BitmapTransformation {
    private static final String ID = "com.kwad.sdk.contentalliance.widget.RoundBorderTransformation";
    private final int radius;
    private final int margin;
    private final int borderWidth;
    private final int borderColor;
    private final int corners;

    public RoundBorderTransformation(Context context, int radius, int margin, int borderWidth, int borderColor,
                                     int corners) {
        this.radius = radius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        float inset = margin + borderWidth / 2f;
        RectF bounds = new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset);
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            if ((corners & (1 << corner)) != 0) {
                radii[corner * 2] = radius;
                radii[corner * 2 + 1] = radius;
            }
        }
        Path path = new Path();
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawPath(path, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        messageDigest.update(ByteBuffer.allocate(20).putInt(radius).putInt(margin).putInt(borderWidth)
                .putInt(borderColor).putInt(corners).array());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RoundBorderTransformation)) {
            return false;
        }
        RoundBorderTransformation that = (RoundBorderTransformation) other;
        return radius == that.radius && margin == that.margin && borderWidth == that.borderWidth
                && borderColor == that.borderColor && corners == that.corners;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (radius + 31 * (margin + 31 * (borderWidth + 31 * (borderColor + 31 * corners))));
    }
}
