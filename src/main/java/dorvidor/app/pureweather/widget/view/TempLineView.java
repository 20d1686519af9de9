/*
 * Draws a chart with two lines, one for the daily low temperatures and one for the daily highs.
 * setForecastDataList copies each forecast's tempMin and tempMax into int arrays and sizes the
 * coordinate arrays to match. computePoints maps those values to pixel coordinates, and onDraw
 * joins the points with lines, marks them with circles and prints each value as text. The
 * coordinates depend on both the data and the measured size, so computePoints also runs from
 * onMeasure and from refresh. Every array these methods share must hold pointCount entries.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.util.display.DensityUtils;

import dorvidor.app.pureweather.model.Forecast;

import java.util.List;

public class TempLineView extends View {

    private Paint linePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint textPaint;
    private Context context;

    private List<Forecast> forecastList;

    private float circleRadius;
    private float padding;
    private float textMargin;
    private float textSize;

    private int viewWidth;
    private int viewHeight;

    /**
     * pointCount stays zero until data arrives, and both onDraw and computePoints return early on
     * zero, so no array is indexed before it exists.
     */
    private int pointCount = 0;

    private int[] lowTemps;
    private int[] highTemps;

    private float[] xPositions;
    private float[] lowTempY;
    private float[] highTempY;

    public TempLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Sizes are converted from dp once here: padding is kept clear on each side of the plot,
        // and textMargin separates a label from its point's circle.
        circleRadius = DensityUtils.dpToPx(3f);
        padding = DensityUtils.dpToPx(30f);
        textMargin = DensityUtils.dpToPx(7f);
        textSize = DensityUtils.dpToPx(12f);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1f));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), decode(0, 15, 2203));
        } catch (RuntimeException e) {
            // The font file isn't shipped: its name is hidden (README)
            typeface = Typeface.DEFAULT;
        }
        Typeface boldTypeface = Typeface.create(typeface, Typeface.NORMAL);
        textPaint.setTypeface(boldTypeface);
    }

    /**
     * The list must not be null, since size() is called on it directly; all five arrays are
     * replaced with new ones of its length. computePoints may run here before measuring, with
     * viewWidth and viewHeight still zero, and onMeasure then overwrites that result.
     */
    public void setForecastDataList(List<Forecast> forecastList) {
        this.forecastList = forecastList;
        pointCount = this.forecastList.size();

        xPositions = new float[pointCount];
        lowTempY = new float[pointCount];
        highTempY = new float[pointCount];

        lowTemps = new int[pointCount];
        highTemps = new int[pointCount];

        for (int i = 0; i < pointCount; ++i) {
            lowTemps[i] = this.forecastList.get(i).tempMin;
        }

        for (int i = 0; i < pointCount; ++i) {
            highTemps[i] = this.forecastList.get(i).tempMax;
        }

        computePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pointCount == 0) {
            return;
        }

        drawSeries(canvas, xPositions, lowTempY, 0);
        drawSeries(canvas, xPositions, highTempY, 1);
    }

    /**
     * Lines join neighbouring points only, so a single forecast gets a circle but no line; index
     * is not read, and each call prints both rows of labels.
     */
    private void drawSeries(Canvas canvas, final float[] xpos, final float[] ypos, final int index) {
        for (int i = 0; i < pointCount - 1; ++i) {
            canvas.drawLine(xpos[i], ypos[i], xpos[i + 1], ypos[i + 1], linePaint);
        }

        for (int i = 0; i < pointCount; ++i) {
            canvas.drawCircle(xpos[i], ypos[i], circleRadius, circlePaint);
        }

        drawTemps(canvas, 1);
        drawTemps(canvas, 0);
    }

    /**
     * Index 1 writes high temperatures above their points, raised by textMargin plus the circle
     * radius. Index 0 writes lows below, lowered by textMargin plus textSize because drawText
     * places text by its baseline. Other values draw nothing, and each label is the number
     * followed by a decoded suffix.
     */
    private void drawTemps(Canvas canvas, int index) {
        final String degree = decode(15, 16, 1524);
        if (index == 1) {
            for (int i = 0; i < pointCount; ++i) {
                String strLow = highTemps[i] + degree;
                canvas.drawText(strLow, xPositions[i], highTempY[i] - textMargin - circleRadius, textPaint);
            }
        } else if (index == 0) {
            for (int i = 0; i < pointCount; ++i) {
                String strHigh = lowTemps[i] + degree;
                canvas.drawText(strHigh, xPositions[i], lowTempY[i] + textMargin + textSize, textPaint);
            }
        }
    }

    /**
     * Without an EXACTLY spec the view asks for 200dp per side, capped by the given size under
     * AT_MOST; e.g. AT_MOST 300px at density 2 gives min(400, 300) = 300px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = 0;
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthModel == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            viewWidth = (int) DensityUtils.dpToPx(200f);
            if (widthModel == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(viewWidth, widthSize);
            }
        }

        viewHeight = 0;
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightModel == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = (int) DensityUtils.dpToPx(200f);
            if (heightModel == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight, heightSize);
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);

        computePoints();
    }

    private void computePoints() {
        if (pointCount == 0) {
            return;
        }

        // Points spread evenly between the paddings: width 400px, padding 60px and five points
        // give spanX 280 and x = 60, 130, 200, 270, 340; a lone point sits at the centre, 200.
        float spanX = viewWidth - padding * 2;
        for (int i = 0; i < pointCount; i++) {
            xPositions[i] = pointCount > 1 ? padding + (i * spanX) / (pointCount - 1) : viewWidth / 2f;
        }

        // minT ends as the smallest value across both arrays.
        int minT = lowTemps[0];
        for (int i : lowTemps) {
            if (i < minT) {
                minT = i;
            }
        }

        for (int i : highTemps) {
            if (i < minT) {
                minT = i;
            }
        }

        // maxT ends as the largest of lowTemps[0] and every high temperature.
        int maxT = lowTemps[0];
        for (int i : highTemps) {
            if (i > maxT) {
                maxT = i;
            }
        }

        for (int i : highTemps) {
            if (i > maxT) {
                maxT = i;
            }
        }

        // distT is at least 1, so equal temperatures avoid division by zero and every point lands
        // on the bottom padding line. Example: height 300, padding 60, minT 10 and maxT 20 give
        // distY 180 and distT 10, so 15 maps to 300 - 60 - 90 = 150; warmer values sit nearer the
        // top.
        final int distT = Math.max(maxT - minT, 1);
        final float distY = viewHeight - padding * 2;
        for (int i = 0; i < pointCount; i++) {
            lowTempY[i] = viewHeight - padding - ((lowTemps[i] - minT) * distY) / distT;
        }
        for (int i = 0; i < pointCount; i++) {
            highTempY[i] = viewHeight - padding - ((highTemps[i] - minT) * distY) / distT;
        }
    }

    /**
     * Swaps the low array without resizing the coordinate arrays or recomputing; it needs at least
     * pointCount values, and refresh must follow for the change to show.
     */
    public void setLowTempList(int[] temps) {
        lowTemps = temps;
    }

    public void setHighTempList(int[] temps) {
        highTemps = temps;
    }

    public void refresh() {
        computePoints();
        invalidate();
    }

    private static short[] encodedChars = new short[]{2301, 2292, 2293, 2287, 2228, 2294, 2302, 2295, 2292, 2303, 2274, 2229, 2287, 2287, 2301, 1348};

    /**
     * Each char is the matching encodedChars entry XORed with key, from start inclusive to end
     * exclusive.
     */
    private static String decode(final int start, final int end, final int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
