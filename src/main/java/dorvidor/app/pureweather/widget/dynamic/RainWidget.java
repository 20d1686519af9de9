package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 雨
 */
public class RainWidget extends DynamicWidget {

    public RainWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF4F6D87 : 0xFF1E2A38;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFF8EA3B6 : 0xFF3A4A5C;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        drawRain(canvas, seconds, 60, 0.05f, 1.2f, 0x60FFFFFF);
    }
}
