package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;

/**
 * Description: 一种天气的动画：渐变的天空，上面是随时间移动的雨、雪、云等粒子
 */
public abstract class DynamicWidget implements DynamicWeatherView.WeatherRenderer {

    protected final Context context;
    /**
     * 白天的天气代码（带前缀）用明亮的一套颜色，夜里用暗的一套
     */
    protected final boolean day;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int width;
    protected int height;
    private final Paint skyPaint = new Paint();
    private static final long startMillis = SystemClock.uptimeMillis();

    public DynamicWidget(Context context, boolean day) {
        this.context = context;
        this.day = day;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (height > 0) {
            skyPaint.setShader(new LinearGradient(0, 0, 0, height, getBackgroundColor(), getBottomColor(), Shader.TileMode.CLAMP));
        }
    }

    /**
     * 天空的主色，城市列表等处也用它作底色
     */
    public abstract int getBackgroundColor();

    /**
     * 天空下方的颜色
     */
    protected abstract int getBottomColor();

    /**
     * 画出 seconds 时刻的天气粒子
     */
    protected abstract void drawWeather(Canvas canvas, float seconds);

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, skyPaint);
        drawWeather(canvas, (SystemClock.uptimeMillis() - startMillis) / 1000f);
    }

    /**
     * 第 index 个粒子在 seconds 时刻的位置：各自的起点，以 speedX、speedY（屏幕比例/秒）移动，出界后从另一边回来
     */
    protected float[] position(int index, float seconds, float speedX, float speedY) {
        float startX = fraction(index * 0.618034f + 0.11f);
        float startY = fraction(index * 0.754878f + 0.37f);
        float speed = 0.6f + fraction(index * 0.3819f) * 0.8f;
        return new float[]{fraction(startX + seconds * speedX * speed) * width, fraction(startY + seconds * speedY * speed) * height};
    }

    private static float fraction(float value) {
        return value - (float) Math.floor(value);
    }

    /**
     * 雨线：count 条，长 length（屏幕高的比例），每秒落下 speed 个屏幕高，稍向右斜
     */
    protected void drawRain(Canvas canvas, float seconds, int count, float length, float speed, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        for (int i = 0; i < count; i++) {
            float[] p = position(i, seconds, speed * 0.1f, speed);
            canvas.drawLine(p[0], p[1], p[0] + length * height * 0.1f, p[1] + length * height, paint);
        }
    }

    /**
     * 云：count 朵，慢慢向右飘
     */
    protected void drawClouds(Canvas canvas, float seconds, int count, int color) {
        paint.setColor(color);
        for (int i = 0; i < count; i++) {
            float[] p = position(i, seconds, 0.01f, 0f);
            float r = width * (0.12f + (i % 3) * 0.04f);
            float y = height * (0.08f + (i % 4) * 0.08f);
            canvas.drawCircle(p[0], y, r, paint);
            canvas.drawCircle(p[0] + r, y + r * 0.2f, r * 0.8f, paint);
            canvas.drawCircle(p[0] - r, y + r * 0.25f, r * 0.7f, paint);
        }
    }
}
