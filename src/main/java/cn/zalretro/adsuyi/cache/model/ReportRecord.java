package cn.zalretro.adsuyi.cache.model;

/**
 * 一个平台广告位在某广告位下的计次记录
 */
public class ReportRecord {

    private String posId;
    private String adId;
    private String sessionId;
    private int reportCount;
    private int clickType;
    private long clickTime;

    public ReportRecord() {
    }

    /**
     * @param clickType 该平台广告位的频次上限
     */
    public ReportRecord(String posId, String adId, String sessionId, int clickType) {
        this.posId = posId;
        this.adId = adId;
        this.sessionId = sessionId;
        this.clickType = clickType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
