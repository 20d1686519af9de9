package dorvidor.app.pureweather.widget.view;

/**
 * Description: 样条曲线的一段三次多项式 a + b*u + c*u^2 + d*u^3，u 从 0 到 1
 */
public class CubicSegment {

    private final float a;
    private final float b;
    private final float c;
    private final float d;

    public CubicSegment(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public float evaluate(float u) {
        return ((d * u + c) * u + b) * u + a;
    }
}
