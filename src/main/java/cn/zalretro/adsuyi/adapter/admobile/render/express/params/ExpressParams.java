package cn.zalretro.adsuyi.adapter.admobile.render.express.params;

import cn.zalretro.adsuyi.adapter.admobile.render.express.style.DescStyle;
import cn.zalretro.adsuyi.adapter.admobile.render.express.style.Margin;
import cn.zalretro.adsuyi.adapter.admobile.render.express.style.Padding;
import cn.zalretro.adsuyi.adapter.admobile.render.express.style.TitleStyle;

/**
 * 模板渲染参数：容器宽与内边距、各视图的外边距、文字样式、标题行数与描述行数
 */
public class ExpressParams {

    private final Padding padding;
    private final int width;
    private final Margin imageMargin;
    private final Margin descMargin;
    private final Margin actionMargin;
    private final int titleLines;
    private final int contentSize;
    private final DescStyle descStyle;
    private final TitleStyle titleStyle;

    private ExpressParams(Builder builder) {
        padding = builder.padding;
        width = builder.width;
        imageMargin = builder.imageMargin;
        descMargin = builder.descMargin;
        actionMargin = builder.actionMargin;
        titleLines = builder.titleLines;
        contentSize = builder.contentSize;
        descStyle = builder.descStyle;
        titleStyle = builder.titleStyle;
    }

    public Padding getPadding() {
        return padding;
    }

    public int getWidth() {
        return width;
    }

    public Margin getImageMargin() {
        return imageMargin;
    }

    public Margin getDescMargin() {
        return descMargin;
    }

    public Margin getActionMargin() {
        return actionMargin;
    }

    public int getTitleLines() {
        return titleLines;
    }

    /**
     * 描述最多几行
     */
    public int getContentSize() {
        return contentSize;
    }

    public DescStyle getDescStyle() {
        return descStyle;
    }

    public TitleStyle getTitleStyle() {
        return titleStyle;
    }

    public static class Builder {
        private Padding padding = new Padding(0, 0, 0, 0);
        private int width;
        private Margin imageMargin = new Margin(0, 0, 0, 0);
        private Margin descMargin = new Margin(0, 0, 0, 0);
        private Margin actionMargin = new Margin(0, 0, 0, 0);
        private int titleLines = 1;
        private int contentSize = 1;
        private DescStyle descStyle = new DescStyle();
        private TitleStyle titleStyle = new TitleStyle();

        public Builder padding(Padding padding) {
            this.padding = padding;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder imageMargin(Margin imageMargin) {
            this.imageMargin = imageMargin;
            return this;
        }

        public Builder descMargin(Margin descMargin) {
            this.descMargin = descMargin;
            return this;
        }

        public Builder actionMargin(Margin actionMargin) {
            this.actionMargin = actionMargin;
            return this;
        }

        public Builder titleLines(int titleLines) {
            this.titleLines = titleLines;
            return this;
        }

        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder descStyle(DescStyle descStyle) {
            this.descStyle = descStyle;
            return this;
        }

        public Builder titleStyle(TitleStyle titleStyle) {
            this.titleStyle = titleStyle;
            return this;
        }

        public ExpressParams build() {
            return new ExpressParams(this);
        }
    }
}
