package com.velrimex.app.core.exception;

/**
 * APP 框架可预见的异常，message 直接展示给用户
 */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }
}
