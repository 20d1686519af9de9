package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 大雨、暴雨
 */
public class HeavyRainWidget extends DynamicWidget {

    public HeavyRainWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF34495E : 0xFF151E28;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFF5D7185 : 0xFF2C3947;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        drawClouds(canvas, seconds, 4, 0x30000000);
        drawRain(canvas, seconds, 140, 0.08f, 2f, 0x70FFFFFF);
    }
}
