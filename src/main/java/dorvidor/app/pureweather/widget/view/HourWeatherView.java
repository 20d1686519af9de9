/*
 * Draws an hourly temperature chart with one column per hour at a fixed 68dp spacing. Points are
 * joined by lines and each has a dot, the temperature above it, and the hour's time and weather
 * icon along the bottom. setHourDataList copies the temperatures and sizes the coordinate arrays,
 * and onMeasure picks the size and calls computePositions to fill x and y. onDraw paints from
 * those arrays. After new data arrives on an already measured view, refresh() recomputes the
 * positions and redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.util.display.DensityUtils;

import dorvidor.app.pureweather.model.Hour;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class HourWeatherView extends View {

    private Paint linePaint; // 画线的画笔
    private Paint textPaint; // 文字画笔
    private List<Hour> hours = new ArrayList<>(); // 小时数据
    private float dotRadius = DensityUtils.dpToPx(3); // 实心点的半径
    /**
     * Serves both as the margin before the first point and as the unit for the vertical bands in
     * computePositions.
     */
    private float leftPadding = DensityUtils.dpToPx(34); // 图表边距
    private float labelGap = DensityUtils.dpToPx(7); // 温度文字与点的间距
    private float textSize = DensityUtils.dpToPx(12);
    private int measuredWidth;
    private int measuredHeight;
    private int[] temperatures; // 温度数据
    private int count; // 小时数
    /**
     * Filled only by computePositions, and all zeros until then.
     */
    private float[] xPositions; // 每个点的 x 坐标（相对于 view 来说）
    private float[] yPositions; // 每个点的 y 坐标（相对于 view 来说）

    public HourWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setHourDataList(List<Hour> hours) {
        this.hours = hours;

        // A null list gives count 0 and empty arrays, so nothing is drawn. hours itself stays
        // null, and every read of it sits behind a count check.
        if (hours == null) {
            count = 0;
        } else {
            count = hours.size();
            // measuredWidth is 0 until the first measure, and only then is a layout requested so
            // the wrap_content width follows count. Later calls leave the positions to refresh().
            boolean firstSetData = measuredWidth == 0;
            if (firstSetData) {
                requestLayout();
            }
        }
        temperatures = new int[count];
        xPositions = new float[count];
        yPositions = new float[count];
        for (int i = 0; i < count; i++) {
            temperatures[i] = this.hours.get(i).temp;
        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1f));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 从 Assets 加载字体
        AssetManager assertManager = getContext().getAssets();
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(assertManager, decode(0, 15, 7720));
        } catch (RuntimeException e) {
            // The font file isn't shipped: its name is hidden (README)
            tf = Typeface.DEFAULT;
        }
        // Gives the normal style of whichever face was loaded or defaulted.
        tf = Typeface.create(tf, Typeface.NORMAL); // 使用常规样式
        textPaint.setTypeface(tf);
        // The text paint also draws the icons, so filtering smooths them when they are scaled into
        // their rect.
        textPaint.setFilterBitmap(true); // 过滤位图
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) return;
        drawLinesAndDots(canvas, xPositions, yPositions);
    }

    private void drawLinesAndDots(Canvas canvas, float[] xPositions, float[] yPositions) {
        // count points give count − 1 segments. The dots are drawn afterwards so they sit on top
        // of the lines.
        for (int i = 0; i < count - 1; i++) {
            canvas.drawLine(xPositions[i], yPositions[i], xPositions[i + 1], yPositions[i + 1], linePaint);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xPositions[i], yPositions[i], dotRadius, paint);
        }
        drawTemperatures(canvas);
        drawLabelsAndIcons(canvas);
    }

    private void drawLabelsAndIcons(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // The baseline is 3.4 text sizes above the bottom, e.g. 159.2dp in a 200dp view with
            // 12dp text, just above the icons.
            canvas.drawText(hours.get(i).time, xPositions[i], (float) (measuredHeight - textSize * 3.4), textPaint);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.getWeatherIconResId(hours.get(i).weatherCode));
            // Each icon is scaled into a 28dp square centred on the point's x and resting on the
            // bottom edge.
            canvas.drawBitmap(
                    bitmap,
                    null,
                    new Rect(
                            (int) (xPositions[i] - DensityUtils.dpToPx(7 * 2)),
                            (int) (measuredHeight - DensityUtils.dpToPx(14 * 2)),
                            (int) (xPositions[i] + DensityUtils.dpToPx(7 * 2)),
                            measuredHeight
                    ), textPaint);
        }
    }

    private void drawTemperatures(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // The baseline sits 10dp above the point's centre: the 7dp gap plus the 3dp dot
            // radius. The paint's CENTER alignment centres the label on x.
            canvas.drawText(temperatures[i] + decode(15, 16, 9443), xPositions[i], yPositions[i] - labelGap - dotRadius, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        width = 0;
        if (specModeWidth == MeasureSpec.EXACTLY) {// 精确值模式
            width = specSizeWidth;
        } else { // 测量模式
            // The wrap width is two 34dp margins plus 68dp per gap, e.g. 5 hours give 68 + 272 =
            // 340dp. With no hours it works out to 0.
            width = (int) (leftPadding * 2 + DensityUtils.dpToPx(68) * (count - 1));
            if (specModeWidth == MeasureSpec.AT_MOST) {// wrap_content
                width = Math.min(width, specSizeWidth);
            }
        }

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        height = 0;
        if (specModeHeight == MeasureSpec.EXACTLY) {// 精确值模式
            height = specSizeHeight;
        } else { // 测量模式
            height = (int) DensityUtils.dpToPx(200);
            if (specModeHeight == MeasureSpec.AT_MOST) {// wrap_content
                height = Math.min(height, specSizeHeight);
            }
        }

        measuredWidth = width;
        measuredHeight = height;
        setMeasuredDimension(measuredWidth, measuredHeight);

        computePositions();
    }

    private void computePositions() {
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            // x depends only on the index, not on the measured width.
            xPositions[i] = leftPadding + DensityUtils.dpToPx(68) * i;
        }
        int min = temperatures[0];
        int max = temperatures[0];
        // min ≤ max holds throughout, so no value needs both updates and the else-if is enough.
        for (int i = 0; i < temperatures.length; i++) {
            int temperature = temperatures[i];
            if (temperature < min) {
                min = temperature;
            } else if (temperature > max) {
                max = temperature;
            }
        }
        int bias = max - min;
        // The line's band is the height less 136dp. At 200dp, h is 64dp, so the coldest hour sits
        // at y = 98dp and the warmest at 34dp. For temperatures 10, 14 and 18, the 14 lands at 98
        // − 64 × 4/8 = 66dp.
        float h = measuredHeight - leftPadding * 4;
        for (int i = 0; i < count; i++) {
            // 温度全部相同时不做纵向偏移，避免除以 0
            yPositions[i] = measuredHeight - leftPadding * 3 - (bias == 0 ? 0 : h * (temperatures[i] - min) / bias);
        }
    }

    public void refresh() {
        // Recomputes from the current measured size, so new data with the same count needs no new
        // layout.
        computePositions();
        invalidate();
    }

    private static short[] encodedStrings = {7758,7751,7750,7772,7687,7749,7757,7748,7751,7756,7761,7686,7772,7772,7758,9299 };
    /**
     * end is exclusive: entries start through end - 1 are XORed with the key.
     */
    private static String decode(int start, int end, int key) {
        // Each entry is XORed with the key and narrowed to a 16-bit char.
        char[] chars = new char[end - start];
        for (int i=0;i<end - start;i++) {
            chars[i] = (char)(encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
