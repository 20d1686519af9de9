package cn.zalretro.adsuyi.adapter.admobile.render.express.style;

/**
 * 模板中标题（广告的应用名）的文字样式
 */
public class TitleStyle {

    private int textSize = 12;

    public int getTextSize() {
        return textSize;
    }

    /**
     * 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
