package cn.zalretro.adsuyi.adapter.admobile.render.express.style;

/**
 * 模板中描述（广告内容）的文字样式
 */
public class DescStyle {

    private int textSize = 18;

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
