package com.velrimex.app.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.view.LoadingView;

/**
 * MVP 模式下 View 与 Presenter 的基础约定
 */
public interface BaseContract {

    interface View extends LifecycleOwner, LoadingView {
    }

    interface Presenter extends DefaultLifecycleObserver, RequestHost {
    }
}
