package cn.zalretro.adsuyi.ad.entity;

/**
 * 广告尺寸（像素）；高为 0 时按宽自适应
 */
public class ADSuyiAdSize {

    private final int width;
    private final int height;

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
