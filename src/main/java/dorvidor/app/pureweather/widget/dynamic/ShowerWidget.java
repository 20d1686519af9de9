package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 阵雨
 */
public class ShowerWidget extends DynamicWidget {

    public ShowerWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF5C7A99 : 0xFF22303F;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFF9DB4C9 : 0xFF3F5266;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        drawClouds(canvas, seconds, 3, 0x35FFFFFF);
        // 阵雨：雨时有时无
        if (Math.sin(seconds * 0.5f) > -0.3f) {
            drawRain(canvas, seconds, 40, 0.05f, 1.2f, 0x60FFFFFF);
        }
    }
}
