/*
 * Draws an upper half-circle gauge made of a background arc, a progress arc sized by the current
 * value over the maximum, and the current value as text near the bottom. onMeasure fixes the size
 * and calls updateArcLayout, which derives the arc bounds and stroke widths from it. onDraw paints
 * and, while the shown value is below the target, raises it by 5 and schedules another frame. The
 * setters only change state, and refresh() requests the redraw.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.velrimex.app.core.util.display.DensityUtils;

/**
 * 半圆状的进度
 */

public class HalfCircleProgressView extends View {

    /**
     * Oval whose top half is drawn. It is built in onMeasure, so onDraw relies on a measure pass
     * having run first.
     */
    private RectF arcRect;
    private int measuredWidth;
    private int measuredHeight;
    private int progressColor = Color.WHITE; // 进度以及进度圆圈颜色
    /**
     * Decoded and parsed once per instance. Color.parseColor throws IllegalArgumentException for a
     * string it cannot read as a colour.
     */
    private int backgroundColor = Color.parseColor(decode(0, 9, 9443)); // 底层背景圆圈颜色
    private Context context;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Rect textBounds;
    private int targetValue = 0; // 目标值
    private float maxValue = 0f; // 进度的最大值
    private int currentValue = 0; // 当前显示的值
    private float sweepAngle = 0f; // 扫过的角度

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 进度部分画笔
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        // 数字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dpToPx(16));
        textPaint.setColor(Color.WHITE);
        // 底层背景圆圈画笔
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        width = 0;
        if (specModeWidth == MeasureSpec.EXACTLY) { // 精确值模式
            width = specSizeWidth;
        } else { // 测量模式
            width = (int) DensityUtils.dpToPx(100f);
            if (specModeWidth == MeasureSpec.AT_MOST) { // wrap_content
                width = Math.min(width, specSizeWidth);
            }
        }

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        height = 0;
        if (specModeHeight == MeasureSpec.EXACTLY) { // 精确值模式
            height = specSizeHeight;
        } else { // 测量模式
            // The default height is half the width plus 5dp, e.g. 100dp wide gives 55dp, capped by
            // the parent under AT_MOST.
            height = (int) (width / 2 + DensityUtils.dpToPx(5));
            if (specModeHeight == MeasureSpec.AT_MOST) { // wrap_content
                height = Math.min(height, specSizeHeight);
            }
        }

        this.measuredWidth = width;
        this.measuredHeight = height;
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);

        updateArcLayout();
    }

    /**
     * 更新弧线尺寸
     */
    private void updateArcLayout() {
        // The bottom edge lies below the view so that the oval's upper half, swept from 180°
        // through 270° to 360°, spans the height. At 100x55dp the rect runs 10..90dp across and
        // from 5.5dp to (55 − 7.5) × 2 × 0.9 = 85.5dp down. Both strokes are 7% of the width with
        // round caps.
        arcRect = new RectF(measuredWidth * 0.1f, measuredHeight * 0.1f, measuredWidth * 0.9f, (measuredHeight - DensityUtils.dpToPx(7.5f)) * 2.0f * 0.9f);
        progressPaint.setStrokeWidth(measuredWidth * 0.07f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(measuredWidth * 0.07f);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制底层圆圈
        canvas.drawArc(arcRect, 180, 180, false, backgroundPaint);
        // The sweep scales linearly, e.g. 50 of a maximum of 200 gives 45°. Anything past 180° is
        // clamped to the full half circle below.
        sweepAngle = currentValue / maxValue * 180;
        if (sweepAngle <= 180) {
            canvas.drawArc(arcRect, 180, sweepAngle, false, progressPaint);
        } else {
            canvas.drawArc(arcRect, 180, 180, false, progressPaint);
        }

        // 绘制中间的数字
        String progress = String.valueOf(currentValue);
        // The text is centred horizontally on its measured bounds, with its baseline half a text
        // height above the bottom edge.
        textBounds = new Rect();
        textPaint.getTextBounds(progress, 0, progress.length(), textBounds);
        canvas.drawText(progress, 0, progress.length()
                , measuredWidth / 2 - textBounds.width() / 2
                , measuredHeight - textBounds.height() / 2, textPaint);
        // The value climbs 5 per frame and stops exactly at the target, e.g. a target of 12 shows
        // 0, 5, 10, 12. postInvalidateOnAnimation queues the next frame until the target is
        // reached.
        if (currentValue < targetValue) {
            currentValue += 5; // 每次显示增加多少
            if (currentValue > targetValue) {
                currentValue = targetValue;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A negative target becomes 0, and the shown value restarts at 0 so the count-up replays.
     * Nothing redraws until refresh() or another invalidate.
     */
    public void setValue(int targetValue) {
        if (targetValue < 0) {
            targetValue = 0;
        }
        this.targetValue = targetValue;
        currentValue = 0;
    }

    public void refresh() {
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Changes only the progress arc. The number keeps its own white paint.
     */
    public void setFirstColor(int color) {
        progressPaint.setColor(color);
    }

    public void setSecondColor(int color) {
        backgroundPaint.setColor(color);
    }

    /**
     * Source table for decode. Each call reads the slice from start up to end.
     */
    private static short[] encodedStrings = {9408,9431,9381,9381,9381,9381,9381,9381,9381 };
    /**
     * end is exclusive: entries start through end - 1 are XORed with the key.
     */
    private static String decode(int start, int end, int key) {
        // Each output character is the stored entry XORed with the key and narrowed to a 16-bit
        // char.
        char[] chars = new char[end - start];
        for (int i=0;i<end - start;i++) {
            chars[i] = (char)(encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
