package cn.zalretro.adsuyi.cache;

/**
 * 远程配置下发的广告类型，供点击处理读取
 */
public class ClickCache {

    private static final ClickCache instance = new ClickCache();

    private int adType;

    public static ClickCache getInstance() {
        return instance;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
