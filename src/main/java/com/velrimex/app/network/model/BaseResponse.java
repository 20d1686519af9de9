package com.velrimex.app.network.model;

/**
 * 接口统一返回格式：code 为 1 表示成功，否则 msg 为错误信息
 */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;
}
