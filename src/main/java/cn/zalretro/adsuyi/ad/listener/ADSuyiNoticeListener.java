package cn.zalretro.adsuyi.ad.listener;

/**
 * 通知广告弹窗的事件
 */
public interface ADSuyiNoticeListener {

    /**
     * 展示时间到，弹窗自行消失
     */
    void onAutoDismiss();

    /**
     * 用户关闭了弹窗
     */
    void onManuallyDismiss();

    /**
     * 点击弹窗；isActionType 为 true 时点的是操作按钮
     */
    void onClick(boolean isActionType);
}
