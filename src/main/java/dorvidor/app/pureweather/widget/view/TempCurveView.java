package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.util.display.DensityUtils;

import dorvidor.app.pureweather.model.Forecast;

import java.util.LinkedList;
import java.util.List;

/**
 * Draws smoothed curves for daily minimum and maximum temperatures, with a label at each point.
 */
public class TempCurveView extends View {

    // XOR-encoded string data, read back through decode(start, end, key)
    private static short[] encodedStrings = {5442, 4520, 4513, 4512, 4538, 4577, 4515, 4523, 4514, 4513, 4522, 4535,
            4576, 4538, 4538, 4520};

    private Context context;
    private List<Forecast> mForecastData;

    // Paint objects for drawing curve
    Paint curvePaint;
    List<Point> points;

    // Variables for the spline computation
    List<Integer> xValues;
    List<Integer> yValues;
    boolean showHighLabels;
    boolean showLowLabels;

    // Holds path curve object
    Path curvePath;
    private float padding;
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth;
    private int[] xCoords;
    private int[] maxTempY;
    private int[] minTempY;
    private int[] minTemps;
    private int[] maxTemps;
    private Paint labelPaint;
    private float labelMargin;
    private float topLabelGap;
    private float textSize;

    private int pointCount = 0;

    public TempCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initialize all local paint object
        labelPaint = new Paint();
        this.context = context;
        strokeWidth = 3;
        topLabelGap = DensityUtils.dpToPx(4);
        padding = DensityUtils.dpToPx(30);
        labelMargin = DensityUtils.dpToPx(7);
        textSize = DensityUtils.dpToPx(12);
        // initPaints reads textSize, so it runs after these fields are set.
        initPaints();
    }

    /**
     * The list must be non-null. Coordinates use the current size, which is 0 before measuring,
     * and nothing is invalidated here; refreshCurve redraws.
     */
    public void setForecastDataList(List<Forecast> forecastDataList) {
        mForecastData = forecastDataList;
        pointCount = forecastDataList.size();
        xCoords = new int[pointCount];
        maxTempY = new int[pointCount];
        minTempY = new int[pointCount];
        minTemps = new int[pointCount];
        maxTemps = new int[pointCount];
        for (int i = 0; i < this.pointCount; i++) {
            minTemps[i] = mForecastData.get(i).tempMin;
        }
        for (int i = 0; i < this.pointCount; i++) {
            maxTemps[i] = mForecastData.get(i).tempMax;
        }

        recomputeCoordinates();
    }

    /**
     * Convenience constructor for use when inflating from XML.
     *
     * @param context current context
     * @param attrs XML attributes
     */
    public TempCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Initialize all local paint object
        initPaints();
    }

    /**
     * This method will initialize and setup the paint object to their
     * respective colors and parameters.
     */
    private void initPaints() {

        curvePaint = new Paint();

        // Initialize path objects
        curvePath = new Path();

        // Initialize List objects for points and spline interpolated values
        points = new LinkedList<Point>();

        xValues = new LinkedList<Integer>();
        yValues = new LinkedList<Integer>();

        showHighLabels = true;
        showLowLabels = true;

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Typeface font;
        try {
            font = Typeface.createFromAsset(getContext().getAssets(), decode(1, 16, 4558));
        } catch (RuntimeException e) {
            // The font file isn't shipped: its name is hidden (README)
            font = Typeface.DEFAULT;
        }
        Typeface boldFont = Typeface.create(font, Typeface.NORMAL);
        labelPaint.setTypeface(boldFont);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(strokeWidth);

        if (pointCount == 0) {
            return;
        }
        // The path is reset only here, so the second drawCurve appends the max curve to the min
        // curve already in it and draws both.
        curvePath.reset();

        for (int i = 0; i < this.pointCount; i++) {
            points.add(new Point(xCoords[i], minTempY[i]));
        }

        drawCurve(canvas);

        points.clear();

        for (int i = 0; i < this.pointCount; i++) {
            points.add(new Point(xCoords[i], maxTempY[i]));
        }

        drawCurve(canvas);

        points.clear();

        drawLabels(canvas, 1);
        drawLabels(canvas, 0);
    }

    private void drawCurve(Canvas canvas) {
        if (points.size() < 2) {
            return;
        }

        curvePaint.setColor(Color.WHITE);

        // Go through all points and split them into x and y for spline run
        xValues.clear();
        yValues.clear();

        for (int i = 0; i < points.size(); i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }

        // x and y are splined separately over a shared parameter t in [0, 1] per segment, giving a
        // parametric curve through every point. At least two points are needed, since the solver
        // reads index 1.
        List<CubicSegment> xSplineSegments = computeSplineSegments(xValues);
        List<CubicSegment> ySplineSegments = computeSplineSegments(yValues);

        float xCoord, yCoord;

        curvePath.moveTo(xSplineSegments.get(0).evaluate((float)0.0),
                ySplineSegments.get(0).evaluate((float)0.0));

        // This will evaluate the spline based on segment and value range and
        // are drawn to the display
        int xSegmentCount = xSplineSegments.size();
        // Each segment is sampled at t = 1/30 … 1. The moveTo covers t = 0, and each segment ends
        // where the next begins.
        int PLOT_POINTS = 30;
        for (int i = 0; i < xSegmentCount; i++) {
            for (int j = 1; j <= PLOT_POINTS; j++) {
                xCoord = xSplineSegments
                        .get(i)
                        .evaluate(j / (float) PLOT_POINTS);
                yCoord = ySplineSegments
                        .get(i)
                        .evaluate(j / (float) PLOT_POINTS);

                curvePath.lineTo(xCoord, yCoord);
            }

        }
        canvas.drawPath(curvePath, curvePaint);
    }

    private void drawLabels(Canvas canvas,int index) {
        String suffix = decode(0, 1, 5618);

        if (index == 1) {
            //最高气温
            for (int i = 0; i < this.pointCount; i++) {
                canvas.drawText(
                        maxTemps[i] + suffix,
                        xCoords[i],
                        maxTempY[i] - labelMargin - topLabelGap,
                        labelPaint);
            }
        } else if (index == 0) {
            //最低气温
            for (int i = 0; i < this.pointCount; i++) {
                canvas.drawText(
                        minTemps[i] + suffix,
                        xCoords[i],
                        minTempY[i] + labelMargin + textSize,
                        labelPaint);
            }
        }
    }

    /**
     * This method computes a set of cubic spline curves and stores these in
     * the form of a CubicSegment list. The set of input values must be separated
     * into x and y lists in order to use this.
     *
     * @param aValues The x or y values used to solve spline
     * @return solution List containing the spline polynomial info
     */
    private List<CubicSegment> computeSplineSegments(List<Integer> aValues) {

        // Initialize the result list
        List<CubicSegment> solution = new LinkedList<CubicSegment>();

        // Variables used by algorithm for computing the spline
        int intervals = aValues.size() - 1;

        float[] diag = new float[intervals + 1];
        float[] rhs = new float[intervals + 1];
        float[] x = new float[intervals + 1];

        // Set up values for solving the spline
        diag[0] = 0.5f;

        for (int i = 1; i < rhs.length - 1; i++) {
            diag[i] = 1 / (4.0f - diag[i - 1]);
        }
        diag[diag.length - 1] = 1 / (2.0f - diag[diag.length - 2]);

        rhs[0] = (float) (3 * (aValues.get(1) - aValues.get(0))) * diag[0];
        // Forward elimination with the same divisors as diag.
        for (int i = 1; i < rhs.length - 1; i++) {
            rhs[i] = ((3 * (aValues.get(i + 1) - aValues.get(i - 1))) - rhs[i - 1])
                    * diag[i];
        }
        rhs[rhs.length - 1] = ((3 * (aValues.get(intervals) - aValues
                .get(intervals - 1))) - rhs[intervals - 1])
                * diag[rhs.length - 1];

        // Create x array and set up the endpoint values
        x[intervals] = rhs[intervals];

        // Automatically solve for the x array
        for (int i = x.length - 2; i >= 0; i--) {
            x[i] = rhs[i] - diag[i] * x[i + 1];
        }

        // Use x array to get the polynomial coefficients for each of the
        // CubicSegments
        for (int i = 0; i < intervals; i++) {

            solution.add(new CubicSegment(aValues.get(i), x[i],
                    (3 * (aValues.get(i + 1) - aValues.get(i)) - 2 * x[i]
                            - x[i + 1]),
                    (2 * (aValues.get(i) - aValues.get(i + 1)) + x[i] + x[i + 1])));
        }

        // Return the solution
        return solution;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int desiredWidth = (int) DensityUtils.dpToPx(200);
        int desiredHeight = (int) DensityUtils.dpToPx(200);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Measure Width
        viewWidth = 0;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            viewWidth = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            viewWidth = desiredWidth;
        }

        //Measure Height
        viewHeight = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            viewHeight = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            viewHeight = desiredHeight;
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // Coordinates depend on the measured size, so they are rebuilt after every measure.
        recomputeCoordinates();
    }

    private void recomputeCoordinates() {
        if (this.pointCount == 0) {
            return;
        }
        this.points.clear();

        float graphWidth = viewWidth - 2 * padding;
        for (int i = 0; i < this.pointCount; i++) {
            // Points are evenly spaced between the paddings. Example: width 400 and padding 30
            // with 5 points give 30, 115, 200, 285 and 370.
            xCoords[i] = (int) (this.pointCount > 1 ? padding + ((i) * graphWidth / (this.pointCount - 1)) : viewWidth / 2f);
        }

        // The lowest value is taken across both arrays, so both curves share one scale.
        int originMinTemp = minTemps[0];
        for (int temp : minTemps) {
            if(temp < originMinTemp) {
                originMinTemp = temp;
            }
        }

        for (int temp : maxTemps) {
            if(temp < originMinTemp) {
                originMinTemp = temp;
            }
        }

        // Seeded with minTemps[0]; the highest value is then taken from maxTemps.
        int originMaxTemp = minTemps[0];
        for (int temp : maxTemps) {
            if(temp > originMaxTemp) {
                originMaxTemp = temp;
            }
        }

        for (int temp : maxTemps) {
            if(temp > originMaxTemp) {
                originMaxTemp = temp;
            }
        }

        // When every temperature is equal, totalTemp is taken as 1, so all points lie on the
        // bottom line.
        int totalTemp = Math.max(originMaxTemp - originMinTemp, 1);
        float graphHeight = viewHeight - 2 * padding;
        for (int i = 0; i < this.pointCount; i++) {
            // The lowest temperature maps to viewHeight − padding and the highest to padding.
            // Example: height 300, padding 30 and range 10–22 put 16 at 150.
            minTempY[i] = (int) (viewHeight - padding - (minTemps[i]-originMinTemp)* graphHeight / totalTemp);
        }

        for (int i = 0; i < this.pointCount; i++) {
            maxTempY[i] = (int) (viewHeight - padding - (maxTemps[i]-originMinTemp)* graphHeight / totalTemp);
        }

    }

    /**
     * Use after setForecastDataList, which neither redraws nor has a size before measuring.
     */
    public void refreshCurve() {
        recomputeCoordinates();
        invalidate();
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

}
