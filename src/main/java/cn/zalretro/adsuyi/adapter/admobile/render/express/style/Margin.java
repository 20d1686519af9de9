package cn.zalretro.adsuyi.adapter.admobile.render.express.style;

/**
 * 模板中一个视图的外边距（像素）
 */
public class Margin {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
