package cn.zalretro.adsuyi.ad.entity;

/**
 * 模板信息流广告的样式：容器内边距与文字大小（像素与 sp）；为 0 的文字大小按模板默认
 */
public class ADSuyiAdNativeStyle {

    private int containerPaddingLeft;
    private int containerPaddingTop;
    private int containerPaddingRight;
    private int containerPaddingBottom;
    private int titleSize;
    private int descSize;

    public int getContainerPaddingLeft() {
        return containerPaddingLeft;
    }

    public int getContainerPaddingTop() {
        return containerPaddingTop;
    }

    public int getContainerPaddingRight() {
        return containerPaddingRight;
    }

    public int getContainerPaddingBottom() {
        return containerPaddingBottom;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getDescSize() {
        return descSize;
    }
}
