package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * The error code that a network report gives an exception.
 */
public final class ExceptionCode {
    public static final int UNKNOWN_HOST = 1;
    public static final int CONNECT_FAILED = 2;
    public static final int TIMEOUT = 3;
    public static final int SSL = 4;
    public static final int IO = 5;
    public static final int OTHER = 9;

    private ExceptionCode() {}

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        } else if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        } else if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        } else if (e instanceof SSLException) {
            return SSL;
        } else if (e instanceof IOException) {
            return IO;
        }
        return OTHER;
    }
}
