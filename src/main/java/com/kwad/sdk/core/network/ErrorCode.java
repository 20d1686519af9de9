package com.kwad.sdk.core.network;

/** The SDK's own error codes, beside those a server answers with. */
public enum ErrorCode {
    NETWORK_ERROR(40001, "network error: "),
    PARSE_ERROR(40002, "bad answer: "),
    NOT_ALLOWED(40003, "the SDK is not started"),
    EMPTY_RESULT(40004, "no ad"),
    CACHE_FAILED(40005, "ad video not cached"),
    TIMEOUT(40006, "ad load timed out"),
    PRELOAD_FAILED(40007, "splash preload failed"),
    NO_MORE_DATA(40008, "no more data");

    public final int code;
    public final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
