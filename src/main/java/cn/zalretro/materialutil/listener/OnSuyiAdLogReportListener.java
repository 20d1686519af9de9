package cn.zalretro.materialutil.listener;

/**
 * 广告日志上报完成时回调
 */
public interface OnSuyiAdLogReportListener {

    void onAdLogReportFinish();
}
