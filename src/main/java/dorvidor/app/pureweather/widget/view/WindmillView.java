package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 风车，风力越大转得越快，无风时不转
 */
public class WindmillView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int windLevel;

    public WindmillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getWidth() / 2f;
        float blade = getWidth() / 2f - getPaddingLeft();
        // 杆
        paint.setStrokeWidth(getWidth() / 16f);
        canvas.drawLine(cx, cy, cx, getHeight(), paint);
        // 每级风每秒多转 60 度
        float degrees = SystemClock.uptimeMillis() / 1000f * 60f * windLevel % 360f;
        paint.setStrokeWidth(getWidth() / 10f);
        for (int i = 0; i < 3; i++) {
            double angle = Math.toRadians(degrees + i * 120);
            canvas.drawLine(cx, cy, cx + blade * (float) Math.cos(angle), cy + blade * (float) Math.sin(angle), paint);
        }
        canvas.drawCircle(cx, cy, getWidth() / 12f, paint);
        if (windLevel > 0) {
            postInvalidateOnAnimation();
        }
    }
}
