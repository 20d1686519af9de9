package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 阴天、多云：飘动的云
 */
public class OvercastWidget extends DynamicWidget {

    public OvercastWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF6E8196 : 0xFF2B3440;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFFA7B5C4 : 0xFF4A5866;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        drawClouds(canvas, seconds, 5, day ? 0x40FFFFFF : 0x30FFFFFF);
    }
}
