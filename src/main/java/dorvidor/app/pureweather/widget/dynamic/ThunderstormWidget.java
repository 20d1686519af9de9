package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 雷阵雨：雨和闪电
 */
public class ThunderstormWidget extends DynamicWidget {

    public ThunderstormWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF2F3B4C : 0xFF11161F;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFF4E5C70 : 0xFF262F3D;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        drawRain(canvas, seconds, 90, 0.07f, 1.8f, 0x60FFFFFF);
        // 每隔几秒一道闪电把天空照亮
        float flash = seconds % 4f;
        if (flash < 0.12f) {
            canvas.drawColor(0x80FFFFFF);
        }
    }
}
