package cn.zalretro.adsuyi.a.loader;

/**
 * 一个广告对象的曝光、点击、关闭状态，每种事件只处理一次
 */
public class AdExposureState {

    private boolean exposed;
    private boolean clicked;
    private boolean closed;

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
