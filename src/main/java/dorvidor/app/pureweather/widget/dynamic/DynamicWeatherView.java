package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 主页的动态天气背景，按所给的天气动画逐帧绘制
 */
public class DynamicWeatherView extends View {

    /**
     * 一种天气的画法：每次调用画出当前时刻的一帧
     */
    public interface WeatherRenderer {
        void draw(Canvas canvas);
    }

    private DynamicWidget drawer;

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawer(DynamicWidget drawer) {
        this.drawer = drawer;
        drawer.setSize(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawer != null) {
            drawer.setSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawer != null) {
            drawer.draw(canvas);
            // 可见时持续刷新下一帧
            postInvalidateOnAnimation();
        }
    }
}
