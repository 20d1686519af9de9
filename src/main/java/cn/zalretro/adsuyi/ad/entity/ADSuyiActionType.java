package cn.zalretro.adsuyi.ad.entity;

/**
 * 广告的操作类型与按钮文字
 */
public class ADSuyiActionType {

    /**
     * 下载应用
     */
    public static final int DOWNLOAD = 2;

    public static String getActionText(int actionType) {
        return actionType == DOWNLOAD ? "立即下载" : "查看详情";
    }

    /**
     * 平台给了按钮文字时用平台的
     */
    public static String getActionText(int actionType, String platformText) {
        return platformText == null || platformText.isEmpty() ? getActionText(actionType) : platformText;
    }
}
