package com.velrimex.app.network.view;

import com.velrimex.app.network.c.RequestHost;

/**
 * 请求期间展示加载状态的页面
 */
public interface LoadingView extends RequestHost {

    void showLoading();

    void hideLoading();
}
