package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Description: 晴天（及未归类的天气）
 */
public class DefaultWidget extends DynamicWidget {

    public DefaultWidget(Context context, boolean day) {
        super(context, day);
    }

    @Override
    public int getBackgroundColor() {
        return day ? 0xFF3D8BD9 : 0xFF0D1B3E;
    }

    @Override
    protected int getBottomColor() {
        return day ? 0xFF8CC4F0 : 0xFF2C3E6B;
    }

    @Override
    protected void drawWeather(Canvas canvas, float seconds) {
        // 晴：一轮慢慢呼吸的日光（夜里是月光）
        paint.setColor(day ? 0x50FFF3C4 : 0x40FFFFFF);
        float pulse = 1f + 0.05f * (float) Math.sin(seconds);
        canvas.drawCircle(width * 0.8f, height * 0.12f, width * 0.18f * pulse, paint);
        canvas.drawCircle(width * 0.8f, height * 0.12f, width * 0.1f, paint);
    }
}
