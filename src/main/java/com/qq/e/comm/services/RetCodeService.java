package com.qq.e.comm.services;

import com.qq.e.comm.util.GDTLogger;

/**
 * The outcome codes of the SDK's own requests (where, the result, the HTTP status and the time taken),
 * written to the SDK's log.
 */
public class RetCodeService {
    private static final RetCodeService INSTANCE = new RetCodeService();

    public static RetCodeService getInstance() {
        return INSTANCE;
    }

    public void send(RetCodeInfo info) {
        GDTLogger.d("ret code " + info);
    }

    public static class RetCodeInfo {
        final String point;
        final String result;
        final String extra;
        final int status;
        final int millis;
        final int errorCode;
        final int subCode;
        final int rate;

        public RetCodeInfo(String point, String result, String extra, int status, int millis, int errorCode,
                           int subCode, int rate) {
            this.point = point;
            this.result = result;
            this.extra = extra;
            this.status = status;
            this.millis = millis;
            this.errorCode = errorCode;
            this.subCode = subCode;
            this.rate = rate;
        }

        @Override
        public String toString() {
            return point + " " + result + " " + extra + " status=" + status + " time=" + millis + "ms codes="
                    + errorCode + "/" + subCode + " rate=" + rate;
        }
    }
}
