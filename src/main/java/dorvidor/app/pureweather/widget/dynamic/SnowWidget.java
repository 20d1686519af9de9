package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 雪：飘落的雪花
 */
public class SnowWidget extends DynamicWidget {

    public SnowWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF7F9BB5 : 0xFF2A3547;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFFC9D6E2 : 0xFF56657A;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        paint.setColor(0xCCFFFFFF);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 70; i++) {
            float[] p = position(i, seconds, 0.02f * (float) Math.sin(seconds + i), 0.12f);
            canvas.drawCircle(p[0], p[1], density * (1.5f + i % 3), paint);
        }
    }
}
