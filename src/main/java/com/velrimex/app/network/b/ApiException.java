package com.velrimex.app.network.b;

/**
 * 接口返回的业务错误（code 不为 1），message 为服务端的 msg
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
