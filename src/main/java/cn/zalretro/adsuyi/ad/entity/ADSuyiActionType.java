package cn.zalretro.adsuyi.ad.entity;

/**
 * 广告的操作类型与按钮文字
 */
public class ADSuyiActionType {

    /**
     * 下载应用
     */
    public static final int DOWNLOAD = 1;

    public static String getActionText(int actionType) {
        return actionType == DOWNLOAD ? "立即下载" : "查看详情";
    }
}
