package com.velrimex.app.network.c;

/**
 * 发起请求的一方（Presenter、页面），RequestManager 按它取消请求
 */
public interface RequestHost {
}
