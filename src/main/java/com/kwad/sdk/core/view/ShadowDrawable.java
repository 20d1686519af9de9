/*
 * Drawable that paints a filled rounded rectangle or circle with a drop shadow. Builder collects
 * the shape, radius, colors and shadow settings and is the only way to create one. applyShadow
 * builds one and sets it as a view background on a software layer. setBounds shrinks the drawing
 * rectangle by the shadow radius and shifts it against the offset. draw paints the shadow pass
 * with shadowPaint and then the fill with fillPaint, so setBounds must run before draw.
 */
package com.kwad.sdk.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowDrawable extends Drawable {
    private Paint fillPaint;
    /**
     * A single entry gives a solid fill; more entries give a left-to-right gradient.
     */
    private int[] colors;
    private int radius;
    /**
     * 1 draws a rounded rectangle; any other value draws a circle.
     */
    private int shape;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;
    private Paint shadowPaint;
    /**
     * The inset rectangle computed in setBounds; it is null until setBounds runs.
     */
    private RectF bounds;

    public static class Builder {
        private static short[] encoded = new short[]{3098, 3085, 3165, 3081, 3081, 3081, 3081, 3081, 3081};
        private int shape;
        private int radius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;
        private int[] colors;

        public Builder() {
            // Defaults: a rounded rectangle (shape 1), corner radius 12, shadow radius 18, no
            // offset, and one transparent fill color (0).
            this.shape = 1;
            this.radius = 12;
            // The default shadow color is parsed from a decoded string; Color.parseColor throws
            // IllegalArgumentException for text it does not recognize.
            this.shadowColor = Color.parseColor(decode(0, 9, 3129));
            this.shadowRadius = 18;
            this.offsetX = 0;
            this.offsetY = 0;
            this.colors = new int[1];
            this.colors[0] = 0;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public ShadowDrawable build() {
            // The colors array is passed by reference, so a later setColor on the same Builder
            // also changes the fill of drawables already built from it.
            return new ShadowDrawable(this.shape, this.colors, this.radius, this.shadowColor, this.shadowRadius,
                    this.offsetX, this.offsetY);
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setColor(int color) {
            this.colors[0] = color;
            return this;
        }
        private static String decode(int start, int end, int key) {
            char[] chars = new char[(end - start)];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }
    }

    private ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius,
                           int offsetX, int offsetY) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shadowPaint = new Paint();
        // Color 0 is transparent, so this paint adds the shadow layer rather than a visible shape,
        // and DST_ATOP composites it with what is already on the canvas.
        this.shadowPaint.setColor(0);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setShadowLayer((float) shadowRadius, (float) offsetX, (float) offsetY, shadowColor);
        this.shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
    }

    public static void applyShadow(View v, int color, int radius, int shadowColor, int shadowRadius, int offsetX,
                                   int offsetY) {
        ShadowDrawable shadowDrawable = new Builder().setColor(color).setRadius(radius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(offsetX).setOffsetY(offsetY).build();
        // The whole view is switched to a software layer so that the paint's shadow layer is
        // rendered for shape drawing.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        v.setBackground(shadowDrawable);
    }

    public static void applyBackground(View v, Drawable drawable) {
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        v.setBackground(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill paint is set on every draw. A gradient runs horizontally across the bounds, and
        // a new LinearGradient is created on each call.
        if (this.colors != null) {
            if (this.colors.length == 1) {
                this.fillPaint.setColor(this.colors[0]);
            } else {
                this.fillPaint.setShader(new LinearGradient(this.bounds.left, this.bounds.height() / 2.0f,
                        this.bounds.right, this.bounds.height() / 2.0f, this.colors, null, Shader.TileMode.CLAMP));
            }
        }
        // The shadow pass is drawn first and the fill over it, so only the blurred shadow shows
        // around the filled shape.
        if (this.shape == 1) {
            canvas.drawRoundRect(this.bounds, (float) this.radius, (float) this.radius, this.shadowPaint);
            canvas.drawRoundRect(this.bounds, (float) this.radius, (float) this.radius, this.fillPaint);
            return;
        }
        // The circle's diameter is the shorter side of bounds, centered; for example, bounds of
        // 164x64 give a radius of 32.
        canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), Math.min(this.bounds.width(), this.bounds
                .height()) / 2.0f, this.shadowPaint);
        canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), Math.min(this.bounds.width(), this.bounds
                .height()) / 2.0f, this.fillPaint);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the shadow leaves partly transparent pixels.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow pass takes the alpha; the fill keeps the alpha of its own color.
        this.shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Every side is inset by shadowRadius to leave room for the blur, and the offset is
        // subtracted so the shadow, drawn shifted by +offset, stays inside the given bounds.
        // Example: 0,0,200,100 with shadowRadius 18 and offsetX 5 gives left 13, top 18, right
        // 177, bottom 82.
        this.bounds = new RectF(((float) left) + ((float) this.shadowRadius) - ((float) this.offsetX),
                ((float) top) + ((float) this.shadowRadius) - ((float) this.offsetY),
                ((float) right) - ((float) this.shadowRadius) - ((float) this.offsetX),
                ((float) bottom) - ((float) this.shadowRadius) - ((float) this.offsetY));
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only shadowPaint gets the filter, so the fill is drawn unfiltered.
        this.shadowPaint.setColorFilter(cf);
    }
}
