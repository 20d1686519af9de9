package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 沙尘、浮尘、雾霾：随风移动的颗粒
 */
public class StormWidget extends DynamicWidget {

    public StormWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFFB08D57 : 0xFF4A3B25;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFFD9C49A : 0xFF6E5A3C;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        // 沙尘：被风横着吹过的颗粒
        paint.setColor(0x70FFE0B2);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 120; i++) {
            float[] p = position(i, seconds, 0.6f, 0.05f);
            canvas.drawCircle(p[0], p[1], density * (1f + i % 2), paint);
        }
    }
}
