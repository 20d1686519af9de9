/*
 * Draws a half-circle sun path: a dashed arc that grows frame by frame, time labels at the bottom
 * corners, a circle marking the sun on the arc, and a filled segment behind the sun. setSunTimes
 * splits two time strings, turns them into timestamps for today and sets targetProgress from where
 * the current time falls between them. onDraw moves arcTicks and sunProgress toward maxProgress
 * and targetProgress on each frame and re-posts itself until both arrive. onMeasure sizes the view
 * and rebuilds arcBounds, which onDraw reads. resetAnimation zeroes both counters so the animation
 * plays again.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.velrimex.app.core.util.display.DensityUtils;

import java.util.Calendar;

public class SunView extends View {

    // XOR-encoded string data, read back through decode(start, end, key)
    private static short[] encodedStrings = {956, 940, 940, 985, 985, 985, 985, 985, 985, 4849, 4076, 4076, 4070,
            4076, 4076, -14293, -972, -21010, -9288, 14944, -16771};

    private Context context;
    /**
     * Shared scale for both animated counters: a value of 500 maps to the full 180 degrees.
     */
    private float maxProgress = 500;
    /**
     * Animated sun position, raised by 6 per frame and held at targetProgress.
     */
    private float sunProgress = 0;
    /**
     * Value between 0 and maxProgress that setSunTimes derives from the current time.
     */
    private float targetProgress;
    private String sunriseTime;
    private String sunsetTime;
    private RectF arcBounds;
    private int viewWidth;
    private int viewHeight;
    /**
     * Animated length of the dashed arc, raised by 7 per frame and capped at maxProgress.
     */
    private int arcTicks = 0;
    private float sunAngle = 0;
    private float arcSweep = 0;
    private Paint circlePaint;
    private float sunRadius = 0;
    private Paint dashPaint;
    private Paint arcFillPaint;
    private Paint leftLabelPaint;
    private Paint rightLabelPaint;
    /**
     * Also used four times over as the labels' horizontal inset from the arc ends.
     */
    private float labelPaddingBottom;

    /**
     *
     * Default constructor.
     *
     * @param context current context
     */
    public SunView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints(context);
    }

    /**
     * Convenience constructor for use when inflating from XML.
     *
     * @param context current context
     * @param attrs XML attributes
     */
    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints(Context context) {
        //虚线
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are both 8dp, with a dash phase of 1.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] {DensityUtils.dpToPx(8f),DensityUtils.dpToPx(8f)}, 1);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(1f));
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.WHITE);
        //底部弧形区域
        arcFillPaint = new Paint();
        // The color text comes from decode over the first nine stored values; Color.parseColor
        // throws if it is not a valid color string.
        arcFillPaint.setColor(Color.parseColor(decode(0, 9, 927)));
        arcFillPaint.setStrokeWidth(0);
        arcFillPaint.setAntiAlias(true);
        arcFillPaint.setStyle(Paint.Style.FILL);
        // 太阳图标
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(DensityUtils.dpToPx(1f));
        circlePaint.setAntiAlias(true);
        sunRadius = DensityUtils.dpToPx(10);
        circlePaint.setColor(Color.WHITE);
        // 日出时间文本
        leftLabelPaint = new Paint();
        leftLabelPaint.setAntiAlias(true);
        leftLabelPaint.setTextSize(DensityUtils.dpToPx(12));
        leftLabelPaint.setColor(Color.WHITE);
        leftLabelPaint.setTextAlign(Paint.Align.LEFT);
        // 日落时间文本
        rightLabelPaint = new Paint();
        rightLabelPaint.setAntiAlias(true);
        rightLabelPaint.setTextSize(DensityUtils.dpToPx(12));
        rightLabelPaint.setColor(Color.WHITE);
        rightLabelPaint.setTextAlign(Paint.Align.RIGHT);

        labelPaddingBottom = DensityUtils.dpToPx(5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) DensityUtils.dpToPx(100);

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

        // Height defaults to half of the measured width
        int desiredHeight = viewWidth / 2;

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

        updateBounds();
    }

    private void updateBounds() {
        // A square from 10% to 90% of the width on both axes, so the circle's centre is at (0.5w,
        // 0.5w) with radius 0.4w. With the default height of w/2, e.g. width 400 gives rect
        // (40,40,360,360), the diameter lies on the bottom edge and only the upper half shows.
        arcBounds = new RectF(0.10f * viewWidth,
                0.10f * viewWidth,
                0.90f * viewWidth,
                0.90f * viewWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //draw dotted curve
        arcSweep = 180 * (arcTicks / maxProgress);
        // Starting at 180 degrees (the left end) and sweeping clockwise over the top; e.g.
        // arcTicks 250 gives a 90-degree sweep.
        canvas.drawArc(arcBounds, 180, arcSweep, false, dashPaint);

        //draw sunrise time
        canvas.drawText(decode(15, 18, -21042) + sunriseTime, arcBounds.left + 4 * labelPaddingBottom, viewHeight - labelPaddingBottom, leftLabelPaint);

        //draw sunset time
        canvas.drawText(decode(18, 21, -16803) + sunsetTime, arcBounds.right - 4 * labelPaddingBottom, viewHeight - labelPaddingBottom, rightLabelPaint);

        //draw sun
        sunAngle = 180 * (sunProgress / maxProgress);
        if (sunAngle > 180) {
            sunAngle = 180;
        }

        // At zero degrees the offset below would be 0/0, so the sun is placed directly at the
        // arc's left end on the bottom edge.
        if (sunAngle == 0) {
            canvas.drawCircle(arcBounds.left, viewHeight, sunRadius, circlePaint);
        } else {
            // height is r·sinθ and diff = height/tanθ = r·cosθ, so the circle sits on the arc at
            // (centreX − r·cosθ, bottom − r·sinθ); e.g. θ 90 puts it at the top and θ 180 at the
            // right end.
            float height = (float) (Math.sin(Math.toRadians(sunAngle)) * arcBounds.width() / 2);
            float diff = (float) (height / Math.tan(Math.toRadians(sunAngle)));
            canvas.drawCircle(viewWidth / 2 - diff, viewHeight - height, sunRadius, circlePaint);
        }

        //colour bottom of sun curve
        canvas.drawArc(arcBounds, 180 - sunAngle, sunAngle * 2, false, arcFillPaint);

        // arcSweep was taken before this frame's increment, so the frame that draws the full arc
        // is the last one. E.g. target 250 takes the sun 42 frames and the arc 72.
        if (sunProgress < targetProgress || arcSweep < 180) {

            sunProgress += 6;

            //sun should stay at target progress
            if (sunProgress > targetProgress) {
                sunProgress = targetProgress;
            }

            arcTicks += 7;

            if (arcTicks > maxProgress) {
                arcTicks = (int) maxProgress;
            }

            //loop animation
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    public void setSunTimes(String sunriseTime, String sunsetTime) {
        // Both strings must contain this separator to be used; otherwise both fall back to the
        // same decoded default.
        String separator = decode(9, 10, 4811);
        if (!TextUtils.isEmpty(sunriseTime) && sunriseTime.contains(separator) &&
           !TextUtils.isEmpty(sunsetTime) && sunsetTime.contains(separator)) {
            this.sunriseTime = sunriseTime;
            this.sunsetTime = sunsetTime;
            this.setVisibility(VISIBLE);
        } else {
            this.sunriseTime = decode(10, 15, 4060);
            this.sunsetTime = decode(10, 15, 4060);
        }

        // Parts [0] and [1] are read, so each string needs text after the separator; parseMinutes
        // throws NumberFormatException on non-numeric parts.
        String[] sunriseTimeArray = this.sunriseTime.split(separator);
        String[] sunsetTimeArray = this.sunsetTime.split(separator);

        String sunriseHour = sunriseTimeArray[0];
        String sunriseMin = sunriseTimeArray[1];

        String sunsetHour = sunsetTimeArray[0];
        String sunsetMin = sunsetTimeArray[1];

        long sunrise = parseMinutes(sunriseHour, sunriseMin);
        long sunset = parseMinutes(sunsetHour, sunsetMin);

        long current = Calendar.getInstance().getTimeInMillis();

        // e.g. sunrise 6:00, sunset 18:00 and now 12:00 give 0.5 × 500 = 250; before sunrise the
        // sun stays at 0 and after sunset at the far end.
        if (current > sunrise && current < sunset) {
            targetProgress = (current - sunrise) / (float) (sunset - sunrise) * maxProgress;
        } else if (current < sunrise) {
            targetProgress = 0;
        } else if (current > sunset) {
            targetProgress = maxProgress;
        } else {
            targetProgress = 0;
        }
    }

    private long parseMinutes(String hour, String min) {
        // Keeps today's date from the Calendar, replaces the hour and minute and zeroes seconds
        // and milliseconds, giving epoch milliseconds comparable with the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(min));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Restarts the arc and sun animation from the beginning.
     */
    public void resetAnimation() {
        // Zeroing both counters makes the loop condition in onDraw true again, so redrawing
        // restarts the frame loop; postInvalidate may be called off the UI thread.
        arcTicks = 0;
        sunProgress = 0;
        this.postInvalidate();
    }

    private static String decode(int start, int end, int key) {
        // Each stored short is XORed with key and cast to a char, keeping its low 16 bits; end is
        // exclusive.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
