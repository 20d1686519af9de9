package cn.zalretro.adsuyi.ad.error;

/**
 * 广告错误：错误码与描述，以及广告类型、广告位和依次尝试过的各平台错误。
 */
public class ADSuyiError {

    private int code;
    private String error;
    private String adType;
    private String posId;
    private StringBuilder desc;

    public ADSuyiError() {
    }

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /**
     * 某个平台广告位的错误
     */
    public static ADSuyiError createErrorDesc(String platform, String platformPosId, int code, String error) {
        return new ADSuyiError(code, "[" + platform + "|" + platformPosId + "] " + error);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * 追加一个平台的错误；null 不追加
     */
    public void appendDesc(ADSuyiError other) {
        if (other == null) {
            return;
        }
        if (desc == null) {
            desc = new StringBuilder();
        } else {
            desc.append("; ");
        }
        desc.append(other.code).append(' ').append(other.error);
    }

    public void release() {
        desc = null;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", error='" + error + "', adType='" + adType + "', posId='" + posId
                + "'" + (desc == null ? "" : ", desc=[" + desc + "]") + '}';
    }
}
