package com.meizu.cloud.pushsdk.network.error;

/**
 * Why a push API request failed: the HTTP status (0 when no answer came), a message and the
 * answer's body if any.
 */
public class PushError {
    private final int errorCode;
    private final String errorMessage;
    private final String errorBody;

    public PushError(int errorCode, String errorMessage, String errorBody) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
